/*
 * Redraws the city rows of the activity, which it reaches through the location listener that posts
 * it to the UI thread.
 */
package cn.briletia.martin.activity;

class LocationUiRunnable implements Runnable {
    final ChooseCityLocationListener listener;

    LocationUiRunnable(ChooseCityLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showCityRows();
    }
}
