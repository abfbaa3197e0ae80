/*
 * Reply: a list of check points, or a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryFrequentCheckPointsResult extends ThriftResult {
	public List<CheckPoint> success;

	public QueryFrequentCheckPointsResult() {
		super("success", "serviceException", "networkException", "authException");
	}
}
