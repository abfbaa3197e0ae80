/*
 * Listener for a ViolationQueryTask. On success it appends the loaded rows, sets the page count
 * and hands the ViolationList to the activity. On either outcome it resets the list to pull-down
 * refresh mode.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.drivinglicense.ViolationList;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	/**
	 * handle result from violation query task
	 */
class QueryCallback implements TaskListener {
    final VehicleViolations violations;
    final ViolationQueryTask task;

    QueryCallback(VehicleViolations violations, ViolationQueryTask task) {
        this.violations = violations;
        this.task = task;
    }

    @Override
    public void onSuccess(Task finishedTask, Object result) {
        violations.violationRows.addAll(task.getDataList());
        ViolationList list = task.getResult();
        // Rounds up with float division: 45 rows with a page size of 20 give 2.25, so 3 pages.
        int totalPage = (int) Math.ceil(1.0f * list.getTotalCount() / list.getPageSize());
        violations.violationRows.setPageCount(totalPage);

        violations.listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        violations.handleQueryResult(list);
        // The task's result code is what the dao insert returned; only a positive value marks the
        // activity result OK.
        if(task.getResultCode() > 0) {
            violations.setResult(violations.RESULT_OK);
        }
    }

    @Override
    public void onFailure(Task finishedTask, Object result) {
        violations.showQueryError();
        violations.listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }


}
