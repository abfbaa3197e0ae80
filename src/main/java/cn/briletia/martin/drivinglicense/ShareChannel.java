package cn.briletia.martin.drivinglicense;

/**
 * Where something was shared.
 */
public enum ShareChannel {
	WEIBO, WEIXIN_FRIENDS, WEIXIN_FRIEND_CIRCLE
}
