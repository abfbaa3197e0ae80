/*
 * Arguments for fetching one violation: the session id and the violation id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryViolationArgs extends ThriftArgs {
	public int violationId;

	public QueryViolationArgs() {
		super("sessionId", "violationId");
	}

	public void setViolationId(int violationId) {
		this.violationId = violationId;
	}
}
