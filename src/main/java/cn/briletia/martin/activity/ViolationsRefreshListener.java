package cn.briletia.martin.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	/**
	 * Called when the violation list is pulled down to refresh
	 */
class ViolationsRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final VehicleViolations violations;


    ViolationsRefreshListener(VehicleViolations violations) {
        this.violations = violations;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        violations.refreshList();
    }
}
