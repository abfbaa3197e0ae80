/*
 * Reply: a vehicle report, or a service, data or network exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehiVioNumResult extends ThriftResult {
	public VehicleReport success;

	public QueryVehiVioNumResult() {
		super("success", "serviceException", "dataException", "networkException");
	}
}
