/*
 * Listener that tells its SyncManager a sync task has ended, calling onSyncFinished on both
 * success and failure so that a queued sync can start either way.
 */
package cn.briletia.martin.task;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class SyncCallback implements TaskListener {
	final SyncManager owner;

	SyncCallback(SyncManager syncmanager)
	{
		super();
		owner = syncmanager;
	}

	@Override
	public void onSuccess(Task task, Object result)
	{
		owner.onSyncFinished();
	}

	@Override
	public void onFailure(Task task, Object result)
	{
		owner.onSyncFinished();
	}

}
