/*
 * Arguments for a violation query: the session id and the QueryRequest that describes it.
 */
package cn.briletia.martin.drivinglicense;

public class QueryViolationsArgs extends ThriftArgs {
	public QueryRequest request;

	public QueryViolationsArgs() {
		super("sessionId", "request");
	}

	public void setRequest(QueryRequest request) {
		this.request = request;
	}
}
