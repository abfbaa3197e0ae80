/*
 * Arguments for marking chosen violations read: the session id and the list of violation ids.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class MarkViolationsReadArgs extends ThriftArgs {
	public List<Integer> violationIds;

	public MarkViolationsReadArgs() {
		super("sessionId", "violationIds");
	}

	public void setViolationIds(List<Integer> violationIds) {
		this.violationIds = violationIds;
	}
}
