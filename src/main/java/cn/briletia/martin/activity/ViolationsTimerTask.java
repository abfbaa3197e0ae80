/*
 * Timer job that posts message code 10 to the screen's mainHandler, so the timeout check runs on
 * the handler's thread rather than on the Timer thread.
 */
package cn.briletia.martin.activity;

import android.os.Message;

import java.util.TimerTask;

class ViolationsTimerTask extends TimerTask {
	final VehicleViolations violations;

	ViolationsTimerTask(VehicleViolations parent) {
		violations = parent;
	}

	@Override
	public void run() {
		Message.obtain(violations.mainHandler, 10).sendToTarget();
	}

}
