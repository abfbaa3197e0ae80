/*
 * Fetch-task listener that rebuilds the message list from the local table through initLayout once
 * a sync succeeds; a failure leaves the list as it was.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class MessageListCallback implements TaskListener {
	final AbstractMessageListActivity activity;

	MessageListCallback(AbstractMessageListActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess(Task task, Object data) {
		activity.initLayout();
	}

	@Override
	public void onFailure(Task task, Object data) {
	}
}
