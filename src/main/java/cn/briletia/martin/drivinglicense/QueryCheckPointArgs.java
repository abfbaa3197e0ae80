/*
 * Arguments for fetching one check point: the session id and the check point id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryCheckPointArgs extends ThriftArgs {
	public int checkPointId;

	public QueryCheckPointArgs() {
		super("sessionId", "checkPointId");
	}

	public void setCheckPointId(int checkPointId) {
		this.checkPointId = checkPointId;
	}
}
