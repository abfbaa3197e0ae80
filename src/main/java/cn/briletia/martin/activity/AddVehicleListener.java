/*
 * Task listener that calls the AddVehicle activity's onVehicleDeleted when the task succeeds;
 * failures get no handling here.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class AddVehicleListener implements TaskListener {

	final AddVehicle activity;
	
	AddVehicleListener(AddVehicle activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object data) {
		activity.onVehicleDeleted();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
	
}
