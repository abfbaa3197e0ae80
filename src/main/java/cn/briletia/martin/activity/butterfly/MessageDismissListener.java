/*
 * Handles an alert dialog button by storing true under the alert's mute key, which makes
 * showMessageAlerts skip that alert type later, and then dismissing the dialog.
 */
package cn.briletia.martin.activity.butterfly;

import android.view.View;

import cn.briletia.martin.activity.profile.MessageDialog;
import cn.briletia.martin.util.PrefUtil;

/*package*/ class MessageDismissListener implements View.OnClickListener{

	final ButterflyActivity activity;
	final String messageKey;
	final MessageDialog dialog;
	
	MessageDismissListener(ButterflyActivity activity, String messageKey, MessageDialog dialog) {
		this.activity = activity;
		this.messageKey = messageKey;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		PrefUtil.putBoolean(activity.activity, messageKey, true);
		dialog.dismiss();
	}

}
