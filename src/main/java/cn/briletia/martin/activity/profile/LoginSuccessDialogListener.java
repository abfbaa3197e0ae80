package cn.briletia.martin.activity.profile;

import android.view.View;

/**
 * Closes the success dialog and leaves the login page.
 */
class LoginSuccessDialogListener implements View.OnClickListener {
	final LoginActivity activity;
	final MessageDialog dialog;

	LoginSuccessDialogListener(LoginActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.goBack();
	}
}
