/*
 * Arguments for the nearby places query: the session id, a latitude and longitude, and the kind of
 * place to show, given as a NearbyPoiFilter value.
 */
package cn.briletia.martin.drivinglicense;

public class QueryNearbyPoisArgs extends ThriftArgs {
	public double latitude;
	public double longitude;
	public NearbyPoiFilter filter;

	public QueryNearbyPoisArgs() {
		super("sessionId", "latitude", "longitude", "filter");
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setFilter(NearbyPoiFilter filter) {
		this.filter = filter;
	}
}
