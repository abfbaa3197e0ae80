package cn.briletia.martin.activity.profile;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.util.ProfileHolder;

/**
 * Once the login with the temporary code has succeeded, changes the password from the code to
 * the new one in that login's session.
 */
class ResetPasswordCallback implements TaskListener {
	final ChangePassword activity;
	final String tempcode;
	final String password;

	ResetPasswordCallback(ChangePassword activity, String tempcode, String password) {
		this.activity = activity;
		this.tempcode = tempcode;
		this.password = password;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		String sessionId = ProfileHolder.getInstance().getLoginCache(activity).getSessionId();
		ModifyPasswordTask modifyTask = new ModifyPasswordTask(activity, activity, sessionId,
				tempcode, password);
		modifyTask.setCallback(new ModifyPasswordCallback(activity));
		modifyTask.execute();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
