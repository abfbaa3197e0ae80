/*
 * Reply to a vehicle deletion: no value, only four possible exceptions.
 */
package cn.briletia.martin.drivinglicense;

public class DeleteVehicleResult extends ThriftResult {
	public DeleteVehicleResult() {
		super("serviceException", "dataException", "networkException", "authException");
	}
}
