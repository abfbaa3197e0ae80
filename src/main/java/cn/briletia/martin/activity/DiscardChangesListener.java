package cn.briletia.martin.activity;

import android.content.DialogInterface;

class DiscardChangesListener implements DialogInterface.OnClickListener {
	final AddVehicle activity;
	
	DiscardChangesListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	/**
	 * Confirming the unsaved-changes dialog leaves the screen without saving.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
