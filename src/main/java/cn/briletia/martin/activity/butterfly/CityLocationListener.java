package cn.briletia.martin.activity.butterfly;

import cn.briletia.common.location.LocationListener;

/**
 * A new fix may place the user in another city than the selected one; the check, which may
 * offer a switch, runs on the UI thread. Both flags are ignored.
 */
class CityLocationListener implements LocationListener, Runnable {
	final ButterflyActivity activity;

	CityLocationListener(ButterflyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocateFinished(boolean located, boolean updated) {
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			activity.checkCityChanged();
	}
}
