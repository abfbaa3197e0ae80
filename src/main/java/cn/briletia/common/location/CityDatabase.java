package cn.briletia.common.location;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.briletia.martin.pad.R;

/**
 * The cities the app knows, read once from res/raw/cities.txt: one city a line, tab-separated
 * id, name, pinyin, province, latitude and longitude; lines starting with '#' are comments. The
 * order of the file is the order of getAllCities.
 */
public class CityDatabase {
	private final List cities = new ArrayList();

	CityDatabase(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources()
					.openRawResource(R.raw.cities), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split("\t");
					if (line.startsWith("#") || f.length < 6) {
						continue;
					}
					cities.add(new City(Integer.parseInt(f[0]), f[1], f[2], Double.parseDouble(f[4]),
							Double.parseDouble(f[5])));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("CityDatabase", "city list unreadable", e);
		}
	}

	/**
	 * Every City, in file order.
	 */
	public List getAllCities() {
		return Collections.unmodifiableList(cities);
	}

	/**
	 * The city with this id, or null.
	 */
	public ICity getCity(int id) {
		for (Iterator it = cities.iterator(); it.hasNext();) {
			City city = (City) it.next();
			if (city.getId() == id) {
				return city;
			}
		}
		return null;
	}

	/**
	 * The city with exactly this name, or null.
	 */
	public ICity findCityByName(String name) {
		for (Iterator it = cities.iterator(); it.hasNext();) {
			City city = (City) it.next();
			if (city.getName().equals(name)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * The city whose centre is nearest to the point, if it lies within maxKm of it; else null.
	 */
	City findNearest(double latitude, double longitude, double maxKm) {
		City nearest = null;
		double best = maxKm;
		for (Iterator it = cities.iterator(); it.hasNext();) {
			City city = (City) it.next();
			float[] meters = new float[1];
			android.location.Location.distanceBetween(latitude, longitude, city.latitude,
					city.longitude, meters);
			if (meters[0] / 1000.0 <= best) {
				best = meters[0] / 1000.0;
				nearest = city;
			}
		}
		return nearest;
	}
}
