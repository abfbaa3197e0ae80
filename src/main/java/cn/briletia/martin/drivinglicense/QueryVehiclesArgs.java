/*
 * Arguments for listing the user's vehicles; they carry only the session id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryVehiclesArgs extends ThriftArgs {
	public QueryVehiclesArgs() {
		super("sessionId");
	}
}
