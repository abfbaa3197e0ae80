/*
 * Reply: the vehicle's info, or one of four kinds of exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehicleResult extends ThriftResult {
	public VehicleInfo success;

	public QueryVehicleResult() {
		super("success", "serviceException", "dataException", "networkException", "authException");
	}
}
