/*
 * Reply with no value, only a service, network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

public class MarkViolationsReadResult extends ThriftResult {
	public MarkViolationsReadResult() {
		super("serviceException", "networkException", "authException");
	}
}
