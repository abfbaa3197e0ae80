/*
 * Holds a check point of a city from the server: its place, coordinates, violation count, rating,
 * speed limit and kind, plus two lists of extra names and values. Only latitude, longitude and
 * address have setters, so other code can move a point or fill in its address after it is read.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

/**
 * A traffic camera or another place of a city, with the violations counted there.
 */
public class CheckPoint extends ThriftStruct {
	public int id;
	public int cityId;
	public String area;
	public long time;
	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public int count;
	public double rating;
	public int speedLimit;
	public NearbyPoiFilter type;
	public List<String> extraNames;
	public List<String> extraValues;

	public CheckPoint() {
		super("id", "cityId", "area", "time", "latitude", "longitude", "name", "address", "count", "rating", "speedLimit", "type", "extraNames", "extraValues");
	}

	public CheckPoint(CheckPoint other) {
		// Calls this() first so the object is set up with its field names, as the no-argument
		// constructor does, before copyFrom fills it.
		this();
		copyFrom(other);
	}

	public int getId() {
		return id;
	}

	public int getCityId() {
		return cityId;
	}

	public String getArea() {
		return area;
	}

	public long getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCount() {
		return count;
	}

	public double getRating() {
		return rating;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}

	public NearbyPoiFilter getType() {
		return type;
	}

	public List<String> getExtraNames() {
		return extraNames;
	}

	public List<String> getExtraValues() {
		return extraValues;
	}
}
