/*
 * Receives a ranking fetch. On success it puts the fetched check points on the activity, redraws
 * the list and, in map mode, the map; on failure it shows the error view.
 */
package cn.briletia.martin.activity;

import android.util.Log;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.task.RangeFetchTask;

class CheckPointRankCallback implements TaskListener {
    final CheckPointActivity activity;
    final RangeFetchTask loader;

    CheckPointRankCallback(CheckPointActivity activity, RangeFetchTask loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        // The list must be assigned before refreshAdapter and refreshMapIfMapMode, which read it.
        activity.rankCheckPoints = loader.getItems();
        activity.refreshAdapter();
        // This log reads rankList, which holds the loaded cities, not the fetched items.
        Log.e("CheckPointActivity", "Get the data !!! rank" + activity.rankList.size());
        activity.refreshMapIfMapMode();
    }

    @Override
    public void onFailure(Task task, Object error) {
        activity.showError();
    }
}
