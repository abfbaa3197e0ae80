/*
 * Arguments of the add-vehicle call: the session id and the vehicle to add.
 */
package cn.briletia.martin.drivinglicense;

public class AddVehicleArgs extends ThriftArgs {
	public VehicleInfo vehicle;

	public AddVehicleArgs() {
		super("sessionId", "vehicle");
	}

	public void setVehicle(VehicleInfo vehicle) {
		this.vehicle = vehicle;
	}
}
