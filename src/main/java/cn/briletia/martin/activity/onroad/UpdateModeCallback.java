/*
 * Finishes the travel-mode dialog after its update task. On success it writes the chosen mode (row
 * 0 is Car, any other row is Bus) into the segment and returns it with is_data_changed true. On
 * failure it returns the segment unchanged with is_data_changed false after a toast. Both paths
 * use result code 31.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.widget.Toast;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.drivinglicense.TravelMode;

class UpdateModeCallback implements TaskListener {

	/**
	 * A single Intent is created per callback and filled by whichever outcome fires.
	 */
	Intent intent;
	final UpdateModeDialog owner;
	
	UpdateModeCallback(UpdateModeDialog dialog){
		this.owner = dialog;
		this.intent = new Intent();
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		TravelMode mode = owner.selectedPosition == 0? TravelMode.Car : TravelMode.Bus;
		owner.segment.setTravelMode(mode);
		intent.putExtra("segment", owner.segment);
		intent.putExtra("is_data_changed", true);
		owner.setResult(31, this.intent);
		owner.finish();
	}

	@Override
	public void onFailure(Task task, Object result) {
		intent.putExtra("is_data_changed", false);
		intent.putExtra("segment", owner.segment);
		Toast.makeText(owner, "更新状态失败，请重试！", Toast.LENGTH_SHORT).show();
		owner.setResult(31, this.intent);
		owner.finish();
	}

}
