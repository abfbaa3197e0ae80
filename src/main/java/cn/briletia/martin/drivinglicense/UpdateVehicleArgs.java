/*
 * Arguments of a vehicle update: sessionId goes as id 1, vehicle as id 2.
 */
package cn.briletia.martin.drivinglicense;

public class UpdateVehicleArgs extends ThriftArgs {
	public VehicleInfo vehicle;

	public UpdateVehicleArgs() {
		super("sessionId", "vehicle");
	}

	public void setVehicle(VehicleInfo vehicle) {
		this.vehicle = vehicle;
	}
}
