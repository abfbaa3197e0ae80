package cn.briletia.martin.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddVehicle activity;
	
	DeleteConfirmListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	/**
	 * Confirming the dialog starts the delete task.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.doDeleteTask();
	}
}
