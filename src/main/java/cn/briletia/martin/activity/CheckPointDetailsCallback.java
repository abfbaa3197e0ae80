/*
 * Handles the end of a check point details load by giving the loaded check point to the details
 * screen and asking it to draw. Failures are ignored and leave the screen as it was.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class CheckPointDetailsCallback implements TaskListener {
    final CheckPointDetails details;
    final CheckPointDetailsLoader loader;

    CheckPointDetailsCallback(CheckPointDetails details, CheckPointDetailsLoader loader) {
        this.details = details;
        this.loader = loader;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        details.checkPoint = loader.getCheckPoint();
        // Later reads of "extra_check_point" from the intent then find the loaded check point.
        details.getIntent().putExtra("extra_check_point", details.checkPoint);
        details.showDetails();
    }

    @Override
    public void onFailure(Task task, Object error) {
    }
}
