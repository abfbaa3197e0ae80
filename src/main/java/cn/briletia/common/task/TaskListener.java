package cn.briletia.common.task;

/**
 * Called on the main thread when a task ends: onSuccess for the result 1, onFailure otherwise.
 */
public interface TaskListener {
	void onSuccess(Task task, Object result);

	void onFailure(Task task, Object result);
}
