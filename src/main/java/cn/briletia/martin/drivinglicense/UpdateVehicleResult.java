/*
 * Reply of a vehicle update: a VehicleInfo as success, or one of four exceptions.
 */
package cn.briletia.martin.drivinglicense;

public class UpdateVehicleResult extends ThriftResult {
	public VehicleInfo success;

	public UpdateVehicleResult() {
		super("success", "serviceException", "dataException", "networkException", "authException");
	}
}
