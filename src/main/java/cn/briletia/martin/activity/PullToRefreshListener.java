package cn.briletia.martin.activity;

/**
 * Routes the pull-to-refresh callback to refreshList.
 */
class PullToRefreshListener implements com.handmark.pulltorefresh.library.j {
    final CheckPointActivity activity;

    PullToRefreshListener(CheckPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.d refreshView) {
        activity.refreshList();
    }
}
