/*
 * Opens the system chooser over a stored send intent, then queues the share with ShareManager
 * under the given platform and the content's event type and record id, so the shared result
 * callback can report the outcome.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;

import cn.briletia.martin.data.ShareManager;
import cn.briletia.martin.drivinglicense.ShareChannel;

final class ChooserShareTarget implements ShareTarget {
	final Intent intent;
	final Context context;
	final ShareContent content;
	
	ChooserShareTarget(Intent intent, Context context, ShareContent content) {
		this.intent = intent;
		this.context = context;
		this.content = content;
	}

	@Override
	public void share(ShareChannel platform) {
		Intent chooser = Intent.createChooser(intent, "发送到");
		context.startActivity(chooser);
		
		ShareManager.getInstance(context).enqueue(platform, 
				content.eventType, 
				content.recordId, 
				ShareHelper.getResultCallback(context));
	}
}
