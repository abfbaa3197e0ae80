package cn.briletia.common.task;

/**
 * Called when a task ends without a result: it was cancelled or its background work threw.
 */
public interface TaskErrorListener {
	void onError(TaskError error);
}
