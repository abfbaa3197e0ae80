/*
 * Reply: the violation, or a service or network exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryViolationResult extends ThriftResult {
	public Violation success;

	public QueryViolationResult() {
		super("success", "serviceException", "networkException");
	}
}
