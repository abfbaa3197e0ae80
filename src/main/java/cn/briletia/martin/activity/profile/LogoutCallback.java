/*
 * TaskListener for the logout task that redraws the MoreActivity account rows when the task
 * succeeds.
 */
package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * Shows the logged-out rows once the logout is done.
 */
class LogoutCallback implements TaskListener {
	final MoreActivity activity;

	LogoutCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.refreshAccountState();
	}

	/**
	 * On failure the account rows stay as they were.
	 */
	@Override
	public void onFailure(Task task, Object result) {
	}
}
