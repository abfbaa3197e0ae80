/*
 * Told by Task.onCancelled, on the main thread, which task was cancelled.
 */
package cn.briletia.common.async;

public interface CancelListener {
	void onCancel(BaseTask task);
}
