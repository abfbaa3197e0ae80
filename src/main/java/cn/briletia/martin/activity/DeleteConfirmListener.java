package cn.briletia.martin.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddVehicle activity;
	
	DeleteConfirmListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	/**
	 * Confirming the unsaved-changes dialog leaves the screen without saving.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
