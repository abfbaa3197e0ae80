package cn.briletia.common.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.briletia.common.async.BaseTask;
import cn.briletia.common.async.CancelListener;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.common.widget.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A background task. doInBackground returns a result code (1 ok, -1 failed, others per task);
 * on the main thread the dialog from createDialog() is shown while it runs, the message kept for
 * the code is shown, a success is cached under getCacheKey() and the listeners are called.
 */
public abstract class Task extends BaseTask {
	public Context context;
	private Dialog dialog;
	private boolean showDialog = false;
	private boolean showMessage = true;
	private boolean cancelable = false;
	protected boolean forceRefresh = false;
	private TaskListener listener;
	// a second listener, so that a helper (pull to refresh, a task group) can follow a task that
	// already has a callback
	private TaskListener taskListener;
	private TaskErrorListener errorListener;
	private CancelListener cancelListener;
	private Map<Integer, String> resultMessages = new HashMap<Integer, String>();

	public Task(Context context) {
		this.context = context;
		putResultMessage(-1, "网络连接失败，请稍后再试");
		putResultMessage(101, "无法连接服务器，请稍后再试");
	}

	@Override
	protected abstract Object doInBackground(Object... params);

	/** Runs this task without params, as execute(new Void[0]) does. */
	public final AsyncTask execute() {
		return execute(new Void[0]);
	}

	/** Runs the background work on the caller's thread and returns its result. */
	public Object runSync() {
		return doInBackground(new Void[0]);
	}

	protected Dialog createDialog() {
		return null;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = createDialog();
			if (dialog != null) {
				dialog.setCancelable(cancelable);
				dialog.show();
			}
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		onStatusUpdate(values[0]);
	}

	protected void onStatusUpdate(String status) {
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();
		postResult(result);
	}

	@Override
	protected void onCancelled() {
		dismissDialog();
		if (cancelListener != null) {
			cancelListener.onCancel(this);
		}
		if (errorListener != null) {
			errorListener.onError(new TaskError());
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/** Delivers a result, computed here or elsewhere, as if this task had produced it. */
	public void postResult(Object result) {
		if (isSuccess(result)) {
			cacheResult(String.valueOf(result));
		}
		onResult(result);
	}

	protected boolean isSuccess(Object result) {
		return Integer.valueOf(1).equals(result);
	}

	protected void onResult(Object result) {
		String message = result instanceof Integer ? getResultMessage((Integer) result) : null;
		if (showMessage && message != null) {
			showMessage(message);
		}
		callListener(listener, result);
		callListener(taskListener, result);
	}

	private void callListener(TaskListener l, Object result) {
		if (l == null) {
			return;
		}
		if (isSuccess(result)) {
			l.onSuccess(this, result);
		} else {
			l.onFailure(this, result);
		}
	}

	public void showMessage(String message) {
		ToastUtils.makeText(context, message).show();
	}

	public void putResultMessage(Integer code, String message) {
		resultMessages.put(code, message);
	}

	public void setResultMessage(int code, String message) {
		putResultMessage(code, message);
	}

	public void addResultMessage(Integer code, String message) {
		putResultMessage(code, message);
	}

	public String getResultMessage(int code) {
		return resultMessages.get(code);
	}

	public String getErrorMessage(int code) {
		return getResultMessage(code);
	}

	protected String getTaskKey() {
		return getClass().getName();
	}

	protected String getCacheKey() {
		return getTaskKey();
	}

	protected void cacheResult(String result) {
		PreferenceStore.getInstance(context).putString(getCacheKey(), result);
	}

	/** Time of the last success cached under getCacheKey(), 0 if none. */
	public long getLastUpdateTime() {
		Date time = new Date(0);
		PreferenceStore.getInstance(context).getWithTime(getCacheKey(), time);
		return time.getTime();
	}

	/** 1 while the task runs. */
	public int getLoadingState() {
		return getStatus() == Status.RUNNING ? 1 : 0;
	}

	public void setListener(TaskListener listener) { this.listener = listener; }

	public void setCallback(TaskListener listener) { this.listener = listener; }

	public void setTaskListener(TaskListener listener) { taskListener = listener; }

	public void setErrorListener(TaskErrorListener listener) { errorListener = listener; }

	public void setCancelListener(CancelListener listener) { cancelListener = listener; }

	public void setShowDialog(boolean show) { showDialog = show; }

	public void setShowProgress(boolean show) { showDialog = show; }

	public void setShowProgressDialog(boolean show) { showDialog = show; }

	public void setShowLoading(boolean show) { showDialog = show; }

	/** Whether the message kept for the result code is shown. */
	public void setShowErrorMessage(boolean show) { showMessage = show; }

	public void setShowFailMessage(boolean show) { showMessage = show; }

	public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }

	public void setForceRefresh(boolean forceRefresh) { this.forceRefresh = forceRefresh; }
}
