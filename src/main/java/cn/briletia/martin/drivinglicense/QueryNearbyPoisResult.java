/*
 * Reply: the nearby places as check points, or a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryNearbyPoisResult extends ThriftResult {
	public List<CheckPoint> success;

	public QueryNearbyPoisResult() {
		super("success", "serviceException", "networkException", "authException");
	}
}
