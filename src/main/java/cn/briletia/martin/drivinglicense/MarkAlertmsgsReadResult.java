/*
 * Reply to marking alerts read: no value, only two possible exceptions.
 */
package cn.briletia.martin.drivinglicense;

public class MarkAlertmsgsReadResult extends ThriftResult {
	public MarkAlertmsgsReadResult() {
		super("serviceException", "networkException");
	}
}
