package cn.briletia.common.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The city database with the selected city, which the user chose and which is kept across
 * launches, and the located city, the database city nearest to the device location.
 */
public class CityManager {
	/** A fix farther than this from every known city centre locates no city. */
	private static final double LOCATE_RANGE_KM = 100;
	private static CityManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final CityDatabase database;

	private CityManager(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("city_manager", Context.MODE_PRIVATE);
		this.database = new CityDatabase(context);
	}

	public static synchronized CityManager getInstance(Context context) {
		if (instance == null) {
			instance = new CityManager(context.getApplicationContext());
		}
		return instance;
	}

	public CityDatabase getCityDatabase() {
		return database;
	}

	/**
	 * Null until a city has been selected.
	 */
	public ICity getSelectedCity() {
		return database.getCity(prefs.getInt("selected_city_id", 0));
	}

	/**
	 * Stores the city and broadcasts "action.briletia.selected_city_changed" within the app.
	 */
	public void setSelectedCity(ICity city) {
		if (city == null) {
			return;
		}
		prefs.edit().putInt("selected_city_id", city.getId()).commit();
		context.sendBroadcast(new Intent("action.briletia.selected_city_changed").setPackage(context.getPackageName()));
	}

	/**
	 * The city the app works for: the selected one.
	 */
	public ICity getCurrentCity() {
		return getSelectedCity();
	}

	/**
	 * Null while the location is unknown or far from every known city.
	 */
	public ICity getLocatedCity() {
		Location location = LocationService.getInstance(context).getLocation();
		if (location == null) {
			return null;
		}
		return database.findNearest(location.getLatitude(), location.getLongitude(), LOCATE_RANGE_KM);
	}
}
