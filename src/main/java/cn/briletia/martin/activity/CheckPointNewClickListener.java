/*
 * Touch listener that leaves rank mode on a CheckPointActivity. When rank mode is on, any touch
 * marks the new-sign view hidden under the key new_cp_clicked, toggles the mode and updates which
 * mode button is selected.
 */
package cn.briletia.martin.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.briletia.martin.util.VisibilityController;

class CheckPointNewClickListener implements View.OnTouchListener {
    final CheckPointActivity activity;

    CheckPointNewClickListener(CheckPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.rankMode) {
            VisibilityController.getInstance(activity.context).saveVisibility(activity.newSignView, "new_cp_clicked", false);
            activity.toggleRankMode();
            activity.setModeButtonsSelected(activity.rankMode);
        }
        // Returning false lets the touch continue to the view's other handlers.
        return false;
    }
}
