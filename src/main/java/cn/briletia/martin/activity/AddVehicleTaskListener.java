/*
 * Reacts to a task's outcome on the add-vehicle screen. Success fills the form through bindForm
 * and failure closes the activity; the result object is unused in both cases.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class AddVehicleTaskListener implements TaskListener {
	final AddVehicle activity;
	
	AddVehicleTaskListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		activity.bindForm();
	}
	
	@Override
	public void onFailure(Task task, Object result) {
		activity.finish();
	}
}
