/*
 * Lets the check point list refresh on a pull gesture; the pulled view is ignored, and only the
 * activity's current data is reloaded.
 */
package cn.briletia.martin.activity;

/**
 * Routes the pull-to-refresh callback to loadCurrentData.
 */
class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final CheckPointActivity activity;

    PullToRefreshListener(CheckPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        activity.loadCurrentData();
    }
}
