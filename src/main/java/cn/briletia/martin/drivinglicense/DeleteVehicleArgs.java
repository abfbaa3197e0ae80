/*
 * Arguments for deleting a vehicle: the session id and the vehicle's id.
 */
package cn.briletia.martin.drivinglicense;

public class DeleteVehicleArgs extends ThriftArgs {
	public int vehicleId;

	public DeleteVehicleArgs() {
		super("sessionId", "vehicleId");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}
}
