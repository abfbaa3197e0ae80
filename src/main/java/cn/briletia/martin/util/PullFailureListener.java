package cn.briletia.martin.util;

import cn.briletia.common.task.TaskError;
import cn.briletia.common.task.TaskErrorListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Error-path counterpart: calls onRefreshComplete() and leaves the last-updated label as it was.
 */
final class PullFailureListener implements TaskErrorListener {
    final PullToRefreshBase pullView;

    PullFailureListener(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onError(TaskError error) {
        this.pullView.onRefreshComplete();
    }
}
