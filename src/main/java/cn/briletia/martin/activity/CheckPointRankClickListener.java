/*
 * Touch listener that enters rank mode on a CheckPointActivity. When rank mode is off, any touch
 * marks the rank-sign view hidden under the key rank_data_clicked, toggles the mode and updates
 * the mode buttons.
 */
package cn.briletia.martin.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.briletia.martin.util.VisibilityController;

class CheckPointRankClickListener implements View.OnTouchListener {
    final CheckPointActivity activity;

    CheckPointRankClickListener(CheckPointActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!activity.rankMode) {
            VisibilityController.getInstance(activity.context).saveVisibility(activity.rankSignView, "rank_data_clicked", false);
            activity.toggleRankMode();
            activity.setModeButtonsSelected(activity.rankMode);
        }
        // Returning false does not consume the touch.
        return false;
    }
}
