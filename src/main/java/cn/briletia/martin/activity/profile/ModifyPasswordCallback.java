package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * Shows the "修改密码成功" dialog; a failure is told by the task's own message.
 */
class ModifyPasswordCallback implements TaskListener {
	final ChangePassword activity;

	ModifyPasswordCallback(ChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.showPasswordChanged();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
