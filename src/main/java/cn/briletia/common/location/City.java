/*
 * Holds one city's id, names and centre coordinates. CityDatabase builds these from the raw list,
 * and its findNearest reads latitude and longitude directly, which is why those two fields are
 * package-visible. Identity rests on the id alone: equals and hashCode both use it, so two rows
 * with the same id count as one city in sets and maps.
 */
package cn.briletia.common.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the city list that ships with the app (res/raw/cities.txt).
 */
public class City implements ICity {
	private final int id;
	private final String name;
	private final String pinyin;
	final double latitude;
	final double longitude;

	City(int id, String name, String pinyin, double latitude, double longitude) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public City(City city) {
		this(city.id, city.name, city.pinyin, city.latitude, city.longitude);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getCityId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The name in lower-case pinyin without tones or spaces, e.g. "beijing".
	 */
	public String getPinyin() {
		return pinyin;
	}

	/**
	 * Cities are equal when their ids are.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof City && ((City) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here (int, two strings, two doubles) must match the read order in
		// CREATOR; swapping either side mixes up the values.
		out.writeInt(id);
		out.writeString(name);
		out.writeString(pinyin);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first readString fills name and the
			// second fills pinyin, matching the writes.
			return new City(in.readInt(), in.readString(), in.readString(), in.readDouble(),
					in.readDouble());
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
