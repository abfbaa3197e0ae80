package cn.briletia.martin.activity;

import android.content.DialogInterface;

class MarkAllReadListener implements DialogInterface.OnClickListener {
    final VehicleViolations violations;

    MarkAllReadListener(VehicleViolations violations) {
        this.violations = violations;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        violations.fetchViolations();
    }
}
