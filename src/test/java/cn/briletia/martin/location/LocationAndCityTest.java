/*
 * Tests the bundled city database, the chosen-city Parcelable and the selected-city broadcast. It
 * also checks the great-circle distance in MarkerFactory and the path of a simulated GPS fix. The
 * fix goes through LocationService to a standing listener and to a one-shot request, and from
 * there to the located city in CityManager. Each test works on the Robolectric application
 * context, so CityManager and LocationService are the app's singletons.
 */
package cn.briletia.martin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityDatabase;
import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.LocationListener;
import cn.briletia.common.location.LocationService;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.util.MarkerFactory;

/** The city database and selection, the device location and the distance the on-road throttle uses. */
public class LocationAndCityTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void cityLookupAndSelectionBroadcast() {
		CityManager cities = CityManager.getInstance(app);
		CityDatabase db = cities.getCityDatabase();
		// Cities are looked up by id or by their exact Chinese name. A pinyin name finds nothing,
		// and so does an id past the bundled ones.
		assertEquals(26, db.getAllCities().size());
		assertEquals("上海", db.getCity(2).getName());
		assertEquals(1, db.findCityByName("北京").getId());
		assertNull(db.getCity(99));
		assertNull(db.findCityByName("beijing"));
		// ChooseCity hands the chosen city back in an Intent, as a Parcelable.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable((City) db.getCity(2), 0);
		// Rewinds the parcel so the read starts where the write began. The equality check relies
		// on City.equals.
		parcel.setDataPosition(0);
		assertEquals(db.getCity(2), parcel.readParcelable(City.class.getClassLoader()));

		final List<String> received = new ArrayList<String>();
		// Records each action received, so the list proves exactly one broadcast.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				received.add(intent.getAction());
			}
		}, new IntentFilter("action.briletia.selected_city_changed"));
		cities.setSelectedCity(db.getCity(5));
		// Idling the main looper delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("action.briletia.selected_city_changed"), received);
		assertEquals(5, cities.getSelectedCity().getId());
		// Selecting a city also makes it the current city.
		assertEquals(5, cities.getCurrentCity().getId());
	}

	@Test
	public void greatCircleDistanceInKm() {
		// From Beijing to Shanghai centre is about 1068 km, within 5 km.
		assertEquals(1068, MarkerFactory.getDistance(39.9042, 116.4074, 31.2304, 121.4737), 5);
		assertEquals(0, MarkerFactory.getDistance(31.23, 121.47, 31.23, 121.47), 0);
		// 4 m, the on-road recorder's smallest step, is 0.004 km.
		assertEquals(0.004, MarkerFactory.getDistance(31.23, 121.47, 31.230036, 121.47), 0.0002);
	}

	@Test
	public void fixReachesListenersAndLocatesCity() {
		// Location permissions are granted and GPS enabled before the service subscribes, so the
		// simulated fix reaches it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationService service = LocationService.getInstance(app);
		final List<String> calls = new ArrayList<String>();
		// A standing listener, told of every fix, next to a one-shot request below.
		service.addListener(new LocationListener() {
			public void onLocateFinished(boolean located, boolean updated) {
				calls.add("listener " + located + " " + updated);
			}
		});
		service.getLocator().requestLocation(new LocationListener() {
			public void onLocateFinished(boolean located, boolean updated) {
				calls.add("request " + located);
			}
		});
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		// Stamps the fix with the current elapsed realtime.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// The passive provider may hand the same fix on again: then it is no update.
		assertEquals(Arrays.asList("listener true true", "request true"), calls.subList(0, 2));
		// Any calls after the first two are all repeats, which the listener sees as located but
		// not updated.
		assertEquals(calls.size() - 2, Collections.frequency(calls, "listener true false"));
		assertEquals(31.2, service.getLocation().getLatitude(), 0);
		assertEquals("上海", CityManager.getInstance(app).getLocatedCity().getName());

		// A later fix elsewhere reaches the listener only; the request was answered once.
		calls.clear();
		fix = new Location(fix);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// 10,000,000,000 ns makes this fix 10 seconds newer than the first.
		fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 10000000000L);
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("listener true true", calls.get(0));
		assertEquals(calls.size() - 1, Collections.frequency(calls, "listener true false"));
		assertEquals("北京", CityManager.getInstance(app).getLocatedCity().getName());
	}
}
