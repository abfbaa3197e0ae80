/*
 * No success field, so a reply without an exception yields null.
 */
package cn.briletia.martin.drivinglicense;

public class UpdateGlobalConfigResult extends ThriftResult {
	public UpdateGlobalConfigResult() {
		super("serviceException", "dataException", "networkException");
	}
}
