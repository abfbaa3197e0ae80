/*
 * Reply: the check point, or a service or network exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryCheckPointResult extends ThriftResult {
	public CheckPoint success;

	public QueryCheckPointResult() {
		super("success", "serviceException", "networkException");
	}
}
