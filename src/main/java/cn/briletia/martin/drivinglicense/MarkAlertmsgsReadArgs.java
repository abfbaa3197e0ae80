/*
 * Arguments for marking alert messages read: the session id and the list of alert ids.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class MarkAlertmsgsReadArgs extends ThriftArgs {
	public List<Integer> alertmsgIds;

	public MarkAlertmsgsReadArgs() {
		super("sessionId", "alertmsgIds");
	}

	public void setAlertmsgIds(List<Integer> alertmsgIds) {
		this.alertmsgIds = alertmsgIds;
	}
}
