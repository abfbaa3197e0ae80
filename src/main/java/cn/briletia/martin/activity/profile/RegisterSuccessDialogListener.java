package cn.briletia.martin.activity.profile;

import android.view.View;

/**
 * Closes the success dialog and the register page, whose RESULT_OK is already set.
 */
class RegisterSuccessDialogListener implements View.OnClickListener {
	final RegistActivity activity;
	final MessageDialog dialog;

	RegisterSuccessDialogListener(RegistActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
