/*
 * Holds the AddVehicle activity so that a dialog button click can call its deleteVehicle, whatever
 * the dialog or button index.
 */
package cn.briletia.martin.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final AddVehicle activity;
	
	DialogCancelListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	/**
	 * Confirming the delete dialog deletes the vehicle.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteVehicle();
	}
}
