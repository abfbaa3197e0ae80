/*
 * Arguments for the latest infos: the session id, the vehicle id and a long timestamp.
 */
package cn.briletia.martin.drivinglicense;

public class QueryLatestInfosArgs extends ThriftArgs {
	public int vehicleId;
	public long timestamp;

	public QueryLatestInfosArgs() {
		super("sessionId", "vehicleId", "timestamp");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
