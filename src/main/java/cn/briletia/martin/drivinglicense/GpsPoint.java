/*
 * Holds one location fix: a time, latitude and longitude as doubles, and an accuracy, each with a
 * getter and setter. The route client uploads these in lists.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A recorded location fix.
 */
public class GpsPoint extends ThriftStruct {
	public long time;
	public double latitude;
	public double longitude;
	public double accuracy;

	/**
	 * Field names in declaration order.
	 */
	public GpsPoint() {
		super("time", "latitude", "longitude", "accuracy");
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
}
