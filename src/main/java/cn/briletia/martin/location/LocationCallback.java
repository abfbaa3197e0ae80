package cn.briletia.martin.location;

import android.content.Context;
import android.util.Log;

import cn.briletia.common.location.LocationListener;

/**
 * Callback of the location request the app makes at start-up. The request itself is the point:
 * it starts LocationService, whose later fixes reach the screens that listen to it.
 */
public class LocationCallback implements LocationListener {
	private final boolean logResult;

	/**
	 * @param logResult whether the outcome of the request is written to the log
	 */
	public LocationCallback(Context context, boolean logResult) {
		this.logResult = logResult;
	}

	@Override
	public void onLocateFinished(boolean located, boolean updated) {
		if (logResult) {
			Log.i("LocationCallback", located ? "located" : "not located");
		}
	}
}
