/*
 * Reply with no value, only a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

public class MarkAllViolationsReadResult extends ThriftResult {
	public MarkAllViolationsReadResult() {
		super("serviceException", "networkException", "authException");
	}
}
