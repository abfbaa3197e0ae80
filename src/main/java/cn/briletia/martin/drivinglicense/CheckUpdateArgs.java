/*
 * Arguments for the update check, carrying only the session id.
 */
package cn.briletia.martin.drivinglicense;

public class CheckUpdateArgs extends ThriftArgs {
	public CheckUpdateArgs() {
		super("sessionId");
	}
}
