/*
 * Add-feedback call result: no success value, only two exception fields.
 */
package cn.briletia.martin.drivinglicense;

public class AddFeedbackResult extends ThriftResult {
	public AddFeedbackResult() {
		super("serviceException", "networkException");
	}
}
