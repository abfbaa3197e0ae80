/*
 * Reply: the app configuration, or a service or network exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryGlobalConfigResult extends ThriftResult {
	public AppConfig success;

	public QueryGlobalConfigResult() {
		super("success", "serviceException", "networkException");
	}
}
