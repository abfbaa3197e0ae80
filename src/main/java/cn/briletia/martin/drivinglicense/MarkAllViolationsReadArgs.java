/*
 * Arguments for marking all violations of one vehicle read: the session id and the vehicle id.
 */
package cn.briletia.martin.drivinglicense;

public class MarkAllViolationsReadArgs extends ThriftArgs {
	public int vehicleId;

	public MarkAllViolationsReadArgs() {
		super("sessionId", "vehicleId");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
