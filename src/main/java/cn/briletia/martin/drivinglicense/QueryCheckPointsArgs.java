/*
 * Arguments for a vehicle's check points: the session id, the vehicle id and a long timestamp.
 */
package cn.briletia.martin.drivinglicense;

public class QueryCheckPointsArgs extends ThriftArgs {
	public int vehicleId;
	public long timestamp;

	public QueryCheckPointsArgs() {
		super("sessionId", "vehicleId", "timestamp");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
