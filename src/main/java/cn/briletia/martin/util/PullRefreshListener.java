package cn.briletia.martin.util;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Calls onRefreshComplete() on both outcomes. On success only, it refreshes the label from the stored dialog task
 * rather than the callback's task.
 */
final class PullRefreshListener implements TaskListener {
    final PullToRefreshBase pullView;
    final Task dialog;

    PullRefreshListener(PullToRefreshBase pullView, Task dialog) {
        this.pullView = pullView;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Task task, Object output) {
        this.pullView.onRefreshComplete();
        MessageViewHelper.updateLastUpdatedLabel(dialog, pullView);
    }

    @Override
    public void onFailure(Task task, Object result) {
        this.pullView.onRefreshComplete();
    }
}
