package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * Shows the success dialog, or the error dialog for the task's result code.
 */
class RegisterCallback implements TaskListener {
	final RegistActivity activity;

	RegisterCallback(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.showRegisterSuccess();
	}

	@Override
	public void onFailure(Task task, Object result) {
		activity.showRegisterError(task, result);
	}
}
