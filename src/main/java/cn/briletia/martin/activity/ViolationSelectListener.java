/*
 * Listener for a StatisticsLoadTask. On success it stores the loaded statistics as the screen's
 * vehicle and re-initialises the vehicle views.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ViolationSelectListener implements TaskListener {

	final VehicleViolations violations;
	final StatisticsLoadTask task;

	ViolationSelectListener(VehicleViolations violations, StatisticsLoadTask task) {
		this.violations = violations;
		this.task = task;
	}

	@Override
	public void onSuccess(Task task, Object data) {
		// this.task is the StatisticsLoadTask field, which the parameter named task shadows.
		violations.vehicle = this.task.getStatistics();
		violations.initVehicle();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
	
}
