package cn.briletia.martin.activity.butterfly;

/**
 * Follows the switch of the open item of a page: openId is the frame that opens, closeId the one
 * that closes, and progress runs from 0 to 1.
 */
public interface RankTouchListener {

	public void onViewAnim(int openId, int closeId, float progress);
}
