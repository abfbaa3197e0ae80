/*
 * Add-vehicle call result: a VehicleInfo on success, otherwise one of five named exceptions.
 */
package cn.briletia.martin.drivinglicense;

public class AddVehicleResult extends ThriftResult {
	public VehicleInfo success;

	public AddVehicleResult() {
		super("success", "serviceException", "duplicateVehicleException", "dataException", "networkException", "authException");
	}
}
