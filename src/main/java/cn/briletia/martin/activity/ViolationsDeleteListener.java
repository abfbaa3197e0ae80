/*
 * Success listener for a deletion task on the VehicleViolations screen. It updates the vehicle's
 * local violation rows, sets RESULT_OK for the caller and invalidates the list.
 */
package cn.briletia.martin.activity;

import android.app.Activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ViolationsDeleteListener implements TaskListener {
	final VehicleViolations violations;

	ViolationsDeleteListener(VehicleViolations parent) {
		violations = parent;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		// The vehicle's local rows are marked read only after the task succeeds.
		violations.violationDao.markAllUploaded(violations.vehicle.getId());
		this.violations.setResult(Activity.RESULT_OK);
		this.violations.adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
}
