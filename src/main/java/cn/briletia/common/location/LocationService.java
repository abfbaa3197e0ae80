/*
 * A single instance built on the application context. Locator.requestLocation registers this
 * object once per enabled provider and records the provider in activeProviders, with updates
 * delivered on the main looper. onLocationChanged replaces the stored fix, starts an address
 * lookup and tells every added listener plus the one-shot callbacks in pending, which are then
 * cleared. Before any update arrives, getLocation falls back to the newest last-known fix among
 * the enabled providers.
 */
package cn.briletia.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The device location, from the providers of android.location.LocationManager. Once a location
 * has been requested it keeps receiving fixes and hands each one to its listeners on the main
 * thread.
 */
public class LocationService implements android.location.LocationListener {
	/**
	 * Minimum interval passed to requestLocationUpdates; the minimum distance is 0, so any move
	 * counts.
	 */
	private static final long MIN_TIME_MS = 3000;
	private static LocationService instance;

	private final Context context;
	private final LocationManager manager;
	private final List listeners = new ArrayList();
	/**
	 * One-shot callbacks from requestLocation, each waiting for the next fix only.
	 */
	private final List pending = new ArrayList();
	/**
	 * Providers already registered, so repeated requests do not register the same provider twice.
	 */
	private final List activeProviders = new ArrayList();
	private final Locator locator = new Locator();
	private Location location;

	private LocationService(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationService getInstance(Context context) {
		if (instance == null) {
			instance = new LocationService(context.getApplicationContext());
		}
		return instance;
	}

	public Locator getLocator() {
		return locator;
	}

	public void addListener(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The latest fix, else the last one the providers know of, else null.
	 */
	public Location getLocation() {
		if (location == null && manager != null) {
			android.location.Location best = null;
			for (Iterator it = manager.getProviders(true).iterator(); it.hasNext();) {
				android.location.Location last = null;
				try {
					last = manager.getLastKnownLocation((String) it.next());
				} catch (SecurityException e) {
				}
				// The newest fix wins, e.g. a network fix with time 2000 beats a GPS fix with time
				// 1000.
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
			if (best != null) {
				// Cached, so later calls return it without asking the providers again until a real
				// fix replaces it.
				location = new Location(best);
			}
		}
		return location;
	}

	/**
	 * Starts the location requests.
	 */
	public class Locator {
		/**
		 * Listens on every enabled provider. The callback is told once, at the next fix, or at once
		 * when no provider can be used.
		 */
		public void requestLocation(LocationListener callback) {
			if (manager != null) {
				for (Iterator it = manager.getProviders(true).iterator(); it.hasNext();) {
					String provider = (String) it.next();
					if (activeProviders.contains(provider)) {
						continue;
					}
					try {
						// Updates are delivered on the main looper, so onLocationChanged and every
						// listener run on the main thread, as LocationListener states.
						manager.requestLocationUpdates(provider, MIN_TIME_MS, 0,
								LocationService.this, Looper.getMainLooper());
						activeProviders.add(provider);
					} catch (SecurityException e) {
						Log.w("LocationService", "no permission for " + provider);
					}
				}
			}
			// This is empty only when no provider was ever registered, so the callback hears
			// (false, false) at once; with an earlier registration it waits for a fix instead.
			if (activeProviders.isEmpty()) {
				if (callback != null) {
					callback.onLocateFinished(false, false);
				}
			} else if (callback != null) {
				pending.add(callback);
			}
		}
	}

	@Override
	public void onLocationChanged(android.location.Location fix) {
		// True for the first fix or when either coordinate differs at all; the same latitude and
		// longitude repeated gives false.
		boolean updated = location == null || location.getLatitude() != fix.getLatitude()
				|| location.getLongitude() != fix.getLongitude();
		location = new Location(fix);
		findAddress(location);
		// The copy lets listeners add or remove themselves while being told. Clearing pending
		// first means a callback that requests again waits for the next fix.
		List targets = new ArrayList(listeners);
		targets.addAll(pending);
		pending.clear();
		for (Iterator it = targets.iterator(); it.hasNext();) {
			((LocationListener) it.next()).onLocateFinished(true, updated);
		}
	}

	/**
	 * Looks the address up off the main thread, when the device has a geocoder.
	 */
	private void findAddress(final Location fix) {
		if (!Geocoder.isPresent()) {
			return;
		}
		// getFromLocation can block on the network, so each fix gets its own thread.
		new Thread("LocationService-geocoder") {
			@Override
			public void run() {
				try {
					List found = new Geocoder(context).getFromLocation(fix.getLatitude(),
							fix.getLongitude(), 1);
					if (found == null || found.isEmpty()) {
						return;
					}
					Address address = (Address) found.get(0);
					final StringBuilder text = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						text.append(address.getAddressLine(i));
					}
					// The address is set on the fix passed in; if a newer fix has replaced
					// location meanwhile, only the older object gets it.
					fix.setAddress(new IAddress() {
						@Override
						public String getFormattedAddress() {
							return text.toString();
						}
					});
				} catch (Exception e) {
					Log.w("LocationService", "no address", e);
				}
			}
		}.start();
	}
}
