/*
 * Sends the content straight through WeixinShareHelper, passing useFriendsCircle, which
 * ShareHelper sets for timeline activities. It then queues the share in ShareManager with the
 * content's event type and record id, so the shared result callback reports back.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.martin.data.ShareManager;
import cn.briletia.martin.drivinglicense.ShareChannel;

final class DirectShareTarget implements ShareTarget {
	final Context context;
	final ShareContent content;
	final boolean useFriendsCircle;

	DirectShareTarget(Context context, ShareContent candidate, boolean useFriendsCircle) {
		this.context = context;
		this.content = candidate;
		this.useFriendsCircle = useFriendsCircle;
	}

	@Override
	public void share(ShareChannel platform) {
		WeixinShareHelper.getInstance(context).shareToWeixin(context, content, useFriendsCircle);
				
		ShareManager.getInstance(context).enqueue(platform,
				content.eventType,
				content.recordId,
				ShareHelper.getResultCallback(context));
	}
}
