/*
 * Back listener that closes the owning VehicleViolations activity by calling its finish() on each
 * onBack.
 */
package cn.briletia.martin.activity;

import cn.briletia.martin.widget.OnBackListener;

	/**
	 * Finish current activity
	 */
class FinishCallback implements OnBackListener {
    final VehicleViolations violations;

    FinishCallback(VehicleViolations violations) {
        this.violations = violations;
    }

    @Override
    public void onBack() {
        violations.finish();
    }
}
