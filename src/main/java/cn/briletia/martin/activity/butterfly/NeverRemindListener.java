package cn.briletia.martin.activity.butterfly;

import android.view.View;

import cn.briletia.martin.activity.profile.MessageDialog;
import cn.briletia.martin.util.PrefUtil;

/**
 * "Never remind": mutes the alerts of this type under messageKey ("msg" + type) and closes the
 * dialog.
 */
class NeverRemindListener implements View.OnClickListener {
	final ButterflyActivity activity;
	final String messageKey;
	final MessageDialog dialog;

	NeverRemindListener(ButterflyActivity activity, String messageKey, int type, MessageDialog dialog) {
		this.activity = activity;
		this.messageKey = messageKey;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		PrefUtil.putBoolean2(activity.activity, messageKey, true);
		dialog.dismiss();
	}
}
