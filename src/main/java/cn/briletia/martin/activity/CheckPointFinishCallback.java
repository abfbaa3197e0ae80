/*
 * Ends a check point task: on success it marks the activity's result as OK and reloads the list,
 * and on failure it shows the activity's error view.
 */
package cn.briletia.martin.activity;

import android.app.Activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class CheckPointFinishCallback implements TaskListener {
    final CheckPointActivity activity;

    CheckPointFinishCallback(CheckPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        // RESULT_OK is set before reloadList so the caller receives success.
        activity.setResult(Activity.RESULT_OK);
        activity.reloadList();
    }

    @Override
    public void onFailure(Task task, Object error) {
        activity.showError();
    }

}
