package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.task.NearbyListTask;

class NearbyResultListener implements TaskListener {
	final NearbyActivity activity;
	final NearbyListTask result;

	NearbyResultListener(NearbyActivity parent, NearbyListTask result) {
		this.activity = parent;
		this.result = result;
	}

	@Override
	public void onSuccess(Task task, Object data) {
		// Refreshes the POI data from the finished task. Result -1 is RESULT_OK. Markers are
		// redrawn last.
		this.activity.poiManager.update(this.result.getFilter(), result
						.getLatitude(), this.result.getLongitude(), this.result
						.getList());
		this.activity.setResult(-1);
		this.activity.refreshMapMarkers();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
}
