package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.task.LoginTask;

/**
 * A login that succeeds shows the success dialog; a refused one clears the password. The task
 * shows its own message either way.
 */
class LoginCallback implements TaskListener {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity, LoginTask task) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.showLoginSuccess();
	}

	@Override
	public void onFailure(Task task, Object result) {
		activity.clearInput();
	}
}
