package cn.briletia.martin.activity.butterfly;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * New messages are in the message table once the fetch succeeds, so the unread badge is
 * recounted. A failed fetch leaves it as it is.
 */
class FetchMessagesCallback implements TaskListener {
	final ButterflyActivity activity;

	FetchMessagesCallback(ButterflyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.updateNewEventsBadge();
	}

	@Override
	public void onFailure(Task task, Object result) {
	}
}
