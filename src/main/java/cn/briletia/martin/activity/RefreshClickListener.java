/*
 * Click handler that reloads the list through listController, then hides the empty view.
 */
package cn.briletia.martin.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final VehicleViolations violations;

    RefreshClickListener(VehicleViolations violations) {
        this.violations = violations;
    }
    @Override
    public void onClick(View arg0) {
        violations.listController.refresh();
        violations.setEmptyVisible(false);
    }

}
