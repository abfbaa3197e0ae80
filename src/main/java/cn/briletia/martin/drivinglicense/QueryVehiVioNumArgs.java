/*
 * Arguments for one vehicle's report: the session id and the vehicle id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehiVioNumArgs extends ThriftArgs {
	public int vehicleId;

	public QueryVehiVioNumArgs() {
		super("sessionId", "vehicleId");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
