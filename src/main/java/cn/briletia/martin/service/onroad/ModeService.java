package cn.briletia.martin.service.onroad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.GpsPoint;
import cn.briletia.martin.drivinglicense.TravelMode;

/**
 * Records the on-road track while it runs: every GPS fix goes to OnRoadDataManager.recordLocation
 * and the travel mode read from the fix's speed to onModeChanged. Its start time marks the user as
 * on road (OnRoadDataManager.isOnRoad); stopping it clears that mark.
 */
public class ModeService extends Service implements LocationListener {
	/** At or above this speed (m/s, about 25 km/h) a fix counts as driving. */
	private static final float CAR_SPEED = 7.0F;
	/** At or above this speed (m/s) a slower fix counts as walking, below it as staying. */
	private static final float WALK_SPEED = 0.5F;

	private OnRoadDataManager manager;
	private LocationManager locationManager;

	/**
	 * Starts the service at application start only for a user who turned on-road on and has not
	 * turned it off.
	 */
	public static void start(Context context) {
		if (OnRoadDataManager.getInstance(context).isOnRoad()) {
			context.startService(new Intent(context, ModeService.class));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = OnRoadDataManager.getInstance(this);
		manager.setServiceStartTime(System.currentTimeMillis());
		// Restarts the upload schedule (now on road) and the minute tick.
		manager.init();
		manager.start();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0F, this);
		} catch (SecurityException e) {
			Log.w("ModeService", "No location permission", e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		// Closes the running mode record, so the last trip is stored before on-road ends.
		manager.onModeChanged(TravelMode.Off.getValue() - 1);
		manager.setServiceStartTime(0L);
		manager.init();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		GpsPoint point = new GpsPoint();
		point.setTime(location.getTime());
		point.setLatitude(location.getLatitude());
		point.setLongitude(location.getLongitude());
		point.setAccuracy(location.getAccuracy());
		manager.recordLocation(point);

		float speed = location.getSpeed();
		TravelMode mode = speed >= CAR_SPEED ? TravelMode.Car
				: (speed >= WALK_SPEED ? TravelMode.Walk : TravelMode.Stay);
		// A slow fix while the recent records say driving (a red light, a jam) keeps the running
		// car record open instead of closing it.
		if (TravelMode.Car.equals(mode) || !manager.isCarDriving()) {
			manager.onModeChanged(mode.getValue() - 1);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
