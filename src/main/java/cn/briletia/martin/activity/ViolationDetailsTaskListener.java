package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ViolationDetailsTaskListener implements TaskListener {
	final ViolationDetails details;
	final VehicleQueryTask queryTask;
	
	ViolationDetailsTaskListener(ViolationDetails _details, VehicleQueryTask _queryTask) {
		details = _details;
		queryTask = _queryTask;
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		// Copies both results from the query task before showing them. On failure, details are left
		// unchanged.
		details.vehicle = queryTask.getVehicleResult();
		details.violation = queryTask.getViolation();
		details.showViolation();
	}
	
	@Override
	public void onFailure(Task task, Object result) {
	}
}
