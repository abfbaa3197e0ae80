/*
 * Reply to the update check: the update info, or a service or network exception.
 */
package cn.briletia.martin.drivinglicense;

public class CheckUpdateResult extends ThriftResult {
	public UpdateInfo success;

	public CheckUpdateResult() {
		super("success", "serviceException", "networkException");
	}
}
