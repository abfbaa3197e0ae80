/*
 * Dialog button handler that starts the activity's mark-all-read task, whichever button was
 * pressed.
 */
package cn.briletia.martin.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final VehicleViolations violations;

    DialogClickListener(VehicleViolations violations) {
        this.violations = violations;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        violations.startMarkAllReadTask();
    }
}
