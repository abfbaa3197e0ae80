/*
 * Hands the whole ShareContent to WeiboTransferActivity as a serialized extra under a custom
 * action. It then queues the share in ShareManager with the content's event type and record id, so
 * the shared result callback reports it.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;

import cn.briletia.martin.activity.WeiboTransferActivity;
import cn.briletia.martin.data.ShareManager;
import cn.briletia.martin.drivinglicense.ShareChannel;

final class WeiboShareTarget implements ShareTarget {
	final Context context;
	final ShareContent content;
	
	WeiboShareTarget(Context context, ShareContent content) {
		this.context = context;
		this.content = content;
	}

	@Override
	public void share(ShareChannel platform) {
		Intent sendIntent = new Intent(context, WeiboTransferActivity.class);
		sendIntent.setAction("action.send.weibo.msg");
		sendIntent.putExtra("extra.weibo.data", content);
		context.startActivity(sendIntent);
		
		ShareManager.getInstance(context).enqueue(platform, 
				content.eventType, 
				content.recordId, 
				ShareHelper.getResultCallback(context));
	}
}
