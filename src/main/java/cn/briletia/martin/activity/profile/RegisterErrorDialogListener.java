package cn.briletia.martin.activity.profile;

import android.content.Intent;
import android.view.View;

/**
 * Serves both buttons of the error dialog: "找回密码" (the positive button) opens ResetPassword
 * for request code 0, so that a reset closes the register page too; "取消" only closes the dialog.
 */
class RegisterErrorDialogListener implements View.OnClickListener {
	final RegistActivity activity;
	final MessageDialog dialog;

	RegisterErrorDialogListener(RegistActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == android.R.id.button1) {
			activity.startActivityForResult(new Intent(activity, ResetPassword.class), 0);
		}
	}
}
