package cn.briletia.common.async;

import android.os.AsyncTask;

/**
 * Base of all tasks. Tasks run on a thread pool, not one after another: a task may start others
 * from its own background work (ParallelTaskGroup) and wait for them.
 */
public abstract class BaseTask extends AsyncTask<Object, String, Object> {
	static {
		setDefaultExecutor(THREAD_POOL_EXECUTOR);
	}
}
