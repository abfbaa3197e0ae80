/*
 * Handles the outcome of a feedback send. On success it shows a thank-you toast, then runs the
 * activity's back handling and finishes it. On failure it shows a retry toast and leaves the
 * activity open so the user can send again.
 */
package cn.briletia.martin.activity.onroad;

import android.widget.Toast;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class FeedbackCallback implements TaskListener {

	final OnRoadFeedbackActivity activity;
	FeedbackCallback(OnRoadFeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		Toast.makeText(activity, "反馈成功，感谢您的支持！", Toast.LENGTH_SHORT).show();
		activity.onBackPressed();
		activity.finish();
	}

	@Override
	public void onFailure(Task task, Object result) {
		Toast.makeText(activity, "发送失败， 请重试！", Toast.LENGTH_SHORT).show();
	}
	
	
}
