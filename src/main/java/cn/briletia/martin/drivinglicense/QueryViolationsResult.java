/*
 * Reply: a ViolationList, or a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryViolationsResult extends ThriftResult {
	public ViolationList success;

	public QueryViolationsResult() {
		super("success", "serviceException", "networkException", "authException");
	}
}
