/*
 * Message handler for the VehicleViolations screen. Each message code maps to an operation on the
 * screen's adapter, and when that reports a change the list is refreshed and the empty view
 * toggled. ViolationsTimerTask posts code 10 to run the timeout check.
 */
package cn.briletia.martin.activity;

import android.os.Handler;
import android.os.Message;

import cn.briletia.common.widget.ToastUtils;

class ViolationsHandler extends Handler {

	final VehicleViolations violations;

	ViolationsHandler(VehicleViolations parent) {
		this.violations = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean dataChanged = false;
		int what = msg.what;
		CrawlRecord transaction = null;
		String errorMessage = null;
		// obj carries a CrawlRecord for the add and remove codes and a String for code 20; any
		// other type leaves both null.
		if ((msg.obj instanceof CrawlRecord)) {
			transaction = (CrawlRecord) msg.obj;
		}
		if ((msg.obj instanceof String)) {
			errorMessage = (String) msg.obj;
		}
		switch (what) {
		case 10:
			// The timeout threshold is 20000 ms, that is 20 seconds.
			dataChanged = this.violations.adapter.checkTransactionTimeouts(20000L);
			break;
		case 0:
			dataChanged = this.violations.adapter.addTransaction(transaction);
			break;
		case 3:
			dataChanged = this.violations.adapter.finishAll(CrawlState.CANCELED);
			break;
		case 1:
			// Code 1 forces a refresh without changing the adapter's data.
			dataChanged = true;
			break;
		case 2:
			dataChanged = this.violations.adapter.removeTransaction(transaction);
			break;
		case 20:
			if (errorMessage != null) {
				ToastUtils.makeText(
						this.violations.getApplicationContext(),
						errorMessage).show();
			}
			break;
		default:
		}
		if (dataChanged) {
			this.violations.adapter.notifyDataSetChanged();
			// The empty view is shown exactly when the adapter has no rows.
			if (violations.adapter.getCount() <= 0) {
				violations.setEmptyVisible(true);
			} else {
				violations.setEmptyVisible(false);
			}
		}
	}
}
