/*
 * Starts the system chooser over a stored send intent with a fixed title and records nothing; the
 * platform argument is ignored.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;

import cn.briletia.martin.drivinglicense.ShareChannel;

final class ChooserOnlyTarget implements ShareTarget {
	final Intent intent;
	final Context context;
	
	ChooserOnlyTarget(Intent intent, Context context) {
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void share(ShareChannel platform) {
		Intent chooser = Intent.createChooser(intent, "发送到");
		context.startActivity(chooser);
	}
}
