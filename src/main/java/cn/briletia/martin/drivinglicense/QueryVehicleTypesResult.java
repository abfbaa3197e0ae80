/*
 * Reply: a list of car types, or a service exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryVehicleTypesResult extends ThriftResult {
	public List<CarType> success;

	public QueryVehicleTypesResult() {
		super("success", "serviceException");
	}
}
