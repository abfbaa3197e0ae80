/*
 * Sets the verify-header flag before the refresh, so the reload sees it.
 */
package cn.briletia.martin.activity;

class ResumeRunnable implements Runnable {
    final VehicleViolations violations;

    ResumeRunnable(VehicleViolations violations) {
        this.violations = violations;
    }

    @Override
    public void run() {
        violations.showVerifyHeader = true;
        violations.listController.refresh();
    }
}
