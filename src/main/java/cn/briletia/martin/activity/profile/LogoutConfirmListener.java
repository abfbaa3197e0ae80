/*
 * DialogInterface listener for the MoreActivity logout prompt; it ignores the dialog and which
 * button was pressed.
 */
package cn.briletia.martin.activity.profile;

import android.content.DialogInterface;

/**
 * Logs out once the user confirms.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	LogoutConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
