/*
 * Arguments for the app configuration query, carrying only the session id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryGlobalConfigArgs extends ThriftArgs {
	public QueryGlobalConfigArgs() {
		super("sessionId");
	}
}
