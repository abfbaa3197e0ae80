/*
 * Calls the binding service over Thrift. bindAccount fills the argument struct, sends it under the
 * method name bind_account, reads the reply into the result struct under the same name and asks it
 * for the value, which it discards because the call returns nothing.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Client of the binding service: tie an outside account to the user.
 */
public class BindApiClient extends TServiceClient {
	public BindApiClient(TProtocol protocol) {
		super(protocol, protocol);
	}

	public void bindAccount(String sessionId, int type, String bindId, String bindSecret) throws TException, ServiceException, NetworkException, AuthException {
		BindAccountArgs args = new BindAccountArgs();
		args.sessionId = sessionId;
		args.type = type;
		args.bindId = bindId;
		args.bindSecret = bindSecret;
		sendBase("bind_account", args);
		BindAccountResult result = new BindAccountResult();
		receiveBase(result, "bind_account");
		result.getValue("bind_account");
	}

	public static class BindAccountArgs extends ThriftArgs {
		public int type;
		public String bindId;
		public String bindSecret;

		public BindAccountArgs() {
			super("sessionId", "type", "bindId", "bindSecret");
		}
	}

	/**
	 * Lists no success field, as bindAccount returns nothing.
	 */
	public static class BindAccountResult extends ThriftResult {
		public BindAccountResult() {
			super("serviceException", "networkException", "authException");
		}
	}
}
