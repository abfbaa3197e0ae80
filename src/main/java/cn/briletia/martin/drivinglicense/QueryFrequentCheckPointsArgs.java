/*
 * Arguments for a vehicle's frequent check points: the session id, the vehicle id and an int
 * limit.
 */
package cn.briletia.martin.drivinglicense;

public class QueryFrequentCheckPointsArgs extends ThriftArgs {
	public int vehicleId;
	public int limit;

	public QueryFrequentCheckPointsArgs() {
		super("sessionId", "vehicleId", "limit");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
