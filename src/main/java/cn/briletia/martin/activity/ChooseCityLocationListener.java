/*
 * Redraws the city rows when locating ends, whatever the outcome.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.location.LocationListener;

class ChooseCityLocationListener implements LocationListener {
    final ChooseCity activity;

    ChooseCityLocationListener(ChooseCity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocateFinished(boolean located, boolean updated) {
        // Both flags are ignored. runOnUiThread runs the redraw at once on the UI thread and posts
        // it otherwise.
        activity.runOnUiThread(new LocationUiRunnable(this));
    }
}
