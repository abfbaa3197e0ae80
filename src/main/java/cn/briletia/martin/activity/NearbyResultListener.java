/*
 * Completion listener for a NearbyListTask started by NearbyActivity. On success it hands the
 * task's results to the activity's POI manager, reports RESULT_OK to the caller and redraws the
 * map markers.
 */
package cn.briletia.martin.activity;

import android.app.Activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.task.NearbyListTask;

class NearbyResultListener implements TaskListener {
	final NearbyActivity activity;
	final NearbyListTask listTask;

	NearbyResultListener(NearbyActivity parent, NearbyListTask listTask) {
		this.activity = parent;
		this.listTask = listTask;
	}

	@Override
	public void onSuccess(Task task, Object data) {
		// Refreshes the POI data from the finished task. Markers are redrawn last.
		this.activity.poiManager.update(this.listTask.getFilter(), listTask
						.getLatitude(), this.listTask.getLongitude(), this.listTask
						.getList());
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.refreshMapMarkers();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
}
