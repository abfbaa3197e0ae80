package cn.briletia.common.task;

/**
 * Called when a task is cancelled and so ends without a result.
 */
public interface TaskErrorListener {
	void onError(TaskError error);
}
