/*
 * Reports success to the activity's onVehicleTaskSucceeded, passing the ModifyVehicleTask given at
 * construction rather than the finishedTask argument. Failures are ignored.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ModifyVehicleTaskCallback implements TaskListener {
	final AddVehicle activity;
	final ModifyVehicleTask task;
	
	ModifyVehicleTaskCallback(AddVehicle _activity, ModifyVehicleTask _task) {
		activity = _activity;
		task = _task;
	}
	
	@Override
	public void onSuccess(Task finishedTask, Object result) {
		activity.onVehicleTaskSucceeded(task);
	}
	
	@Override
	public void onFailure(Task finishedTask, Object result) {
	}
}
