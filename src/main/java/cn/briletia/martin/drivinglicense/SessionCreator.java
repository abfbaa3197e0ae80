/*
 * Sends a create_session call carrying the device's UserInfo and a type, then reads the reply into
 * CreateSessionResult and returns the session id string. One protocol serves both directions, so a
 * call sends and then receives before the next one starts.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Client of the session service: open a session for this device.
 */
public class SessionCreator extends TServiceClient {
	public SessionCreator(TProtocol protocol) {
		super(protocol, protocol);
	}

	/**
	 * Returns the new session id.
	 */
	public String createSession(UserInfo userInfo, int type) throws TException, ServiceException, NetworkException {
		CreateSessionArgs args = new CreateSessionArgs();
		args.userInfo = userInfo;
		args.type = type;
		sendBase("create_session", args);
		CreateSessionResult result = new CreateSessionResult();
		receiveBase(result, "create_session");
		// getValue returns success when the server set it; otherwise it throws serviceException or
		// networkException, checked in that order.
		return (String) result.getValue("create_session");
	}

	public static class CreateSessionArgs extends ThriftArgs {
		public UserInfo userInfo;
		public int type;

		public CreateSessionArgs() {
			// sessionId is not named here, so userInfo goes as id 1 and type as id 2.
			super("userInfo", "type");
		}
	}

	public static class CreateSessionResult extends ThriftResult {
		public String success;

		public CreateSessionResult() {
			super("success", "serviceException", "networkException");
		}
	}
}
