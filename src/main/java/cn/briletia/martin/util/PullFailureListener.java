package cn.briletia.martin.util;

import cn.briletia.common.task.TaskError;
import cn.briletia.common.task.TaskErrorListener;

import com.handmark.pulltorefresh.library.d;

/**
 * Error-path counterpart: calls j() and leaves the last-updated label as it was.
 */
final class PullFailureListener implements TaskErrorListener {
    final d pullView;

    PullFailureListener(d pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onError(TaskError error) {
        this.pullView.j();
    }
}
