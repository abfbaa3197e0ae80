/*
 * Button listener for a MessageDialog on the ChangePassword page; MessageDialog hands it the
 * tapped button, which it ignores.
 */
package cn.briletia.martin.activity.profile;

import android.app.Activity;
import android.view.View;

/**
 * Closes the success dialog and the password page, with RESULT_OK.
 */
class DialogConfirmListener implements View.OnClickListener {
	final ChangePassword activity;
	final MessageDialog dialog;

	DialogConfirmListener(ChangePassword activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Set before finish so that whatever opened this page receives RESULT_OK when it closes.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
