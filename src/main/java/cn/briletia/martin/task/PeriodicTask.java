/*
 * Wraps another task so it runs at most once per period. The wrapped task runs synchronously only
 * when a refresh is forced or when its last successful run, stored under a key built from the
 * task's class name, is older than the period. The result is passed back to the wrapped task after
 * execution; when the stored data is still fresh, that result is 1.
 */
package cn.briletia.martin.task;

import android.app.Dialog;
import android.content.Context;

import cn.briletia.common.task.Task;
import cn.briletia.common.util.ListUtil;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.widget.LoadingDialog;

import java.util.Date;

public class PeriodicTask extends Task {
    private Task task;
    /**
     * Long.MIN_VALUE means no elapsed time is ever below it, so until setPeriod is called every
     * run goes to the wrapped task.
     */
    private long periodMillis = Long.MIN_VALUE;
    private String cacheKey;
    private boolean forceRefresh = false;

    public PeriodicTask(Context context, Task real_task) {
        super(context);
        task = real_task;
        cacheKey = "PERIOD_TASK_" + task.getClass().getName();
    }

    protected final Object fetchIfStale(Void... arg0) {
        Date lastUpdateTime = new Date();

        PreferenceStore store = PreferenceStore.getInstance(context);
        String cachedData = store.getWithTime(getPeriodKey(), lastUpdateTime);

        // Example: with a period of 3,600,000 ms and a stored time 10 minutes ago, 600,000 <
        // 3,600,000, so the wrapped task is skipped and 1 is returned.
        if (!forceRefresh && ListUtil.isNotEmpty(cachedData)
                && (System.currentTimeMillis() - lastUpdateTime.getTime()) < periodMillis) {
            return 1;
        }

        Object result = task.runSync();
        // Only a result equal to 1 refreshes the stored time, so a failed run is retried on the
        // next call.
        if (isSuccess(result)) {
            PreferenceStore.getInstance(context)
                    .markUpdated(getPeriodKey());
        }
        return result;
    }

    protected boolean isSuccess(Object result) {
        return result != null && result.equals(1);
    }

    /**
     * @param period
     *            cache-alive period in milliseconds
     */
    public void setPeriod(long period) {
        periodMillis = period;
    }

    @Override
    protected Dialog createDialog() {
        return new LoadingDialog(
                context);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        task.postResult(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchIfStale((Void[]) params);
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public String getPeriodKey() {
        return cacheKey;
    }
}
