/*
 * Reply: a list of vehicle infos, or a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryVehiclesResult extends ThriftResult {
	public List<VehicleInfo> success;

	public QueryVehiclesResult() {
		super("success", "serviceException", "networkException", "authException");
	}
}
