package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * Fills the check form with what was read. On failure the task's message is all that shows.
 */
class RecognitionTaskListener implements TaskListener {
	final LicensePhotoRecog activity;
	final RecognitionTask task;

	RecognitionTaskListener(LicensePhotoRecog activity, RecognitionTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess(Task finishedTask, Object result) {
		activity.showRecogResult(task.getResult());
	}

	@Override
	public void onFailure(Task finishedTask, Object result) {
	}
}
