/*
 * Arguments for fetching one vehicle: the session id and its vehicle id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehicleArgs extends ThriftArgs {
	public int vehicleId;

	public QueryVehicleArgs() {
		super("sessionId", "vehicleId");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
