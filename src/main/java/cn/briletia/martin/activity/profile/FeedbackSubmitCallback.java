package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * Closes the feedback page once the feedback is sent; on failure it stays, with what was typed.
 */
class FeedbackSubmitCallback implements TaskListener {
	final FeedbackActivity activity;

	FeedbackSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.finish();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
