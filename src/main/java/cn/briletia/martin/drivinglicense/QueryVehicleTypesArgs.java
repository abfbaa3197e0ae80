/*
 * Arguments for a city's vehicle types, keyed by city id alone.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehicleTypesArgs extends ThriftArgs {
	public int cityId;

	public QueryVehicleTypesArgs() {
		super("cityId");
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
