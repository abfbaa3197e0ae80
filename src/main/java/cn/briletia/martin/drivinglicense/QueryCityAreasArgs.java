/*
 * Arguments for a city's check point rankings, keyed by city id alone.
 */
package cn.briletia.martin.drivinglicense;

public class QueryCityAreasArgs extends ThriftArgs {
	public int cityId;

	public QueryCityAreasArgs() {
		super("cityId");
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
