/*
 * Sends a register call with one LoginCache argument and returns the RegisterResult the server
 * puts in success. RegisterCallResult adds four registration exceptions to the inherited ones, and
 * getValue throws whichever one the reply carries, so the call either returns a result or throws.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Client of the user service: register an account.
 */
public class UserApiClient extends TServiceClient {
	public UserApiClient(TProtocol protocol) {
		super(protocol, protocol);
	}

	/**
	 * info carries the session the registration runs in, the user name and the password hash.
	 */
	public RegisterResult register(LoginCache info) throws TException, ServiceException, NetworkException, DuplicateMartinUserException, DuplicateUserException, InvalidUsernameException, InvalidPasswordException {
		RegisterArgs args = new RegisterArgs();
		args.info = info;
		sendBase("register", args);
		RegisterCallResult result = new RegisterCallResult();
		receiveBase(result, "register");
		return (RegisterResult) result.getValue("register");
	}

	public static class RegisterArgs extends ThriftArgs {
		public LoginCache info;

		public RegisterArgs() {
			// Only info is named, so the inherited sessionId stays off the wire and info goes as
			// id 1.
			super("info");
		}
	}

	public static class RegisterCallResult extends ThriftResult {
		public RegisterResult success;
		public DuplicateMartinUserException duplicateMartinUserException;
		public DuplicateUserException duplicateUserException;
		public InvalidUsernameException invalidUsernameException;
		public InvalidPasswordException invalidPasswordException;

		public RegisterCallResult() {
			// The ids are serviceException 1 and networkException 2, then the four added
			// exceptions 3 to 6 in the order listed.
			super("success", "serviceException", "networkException", "duplicateMartinUserException", "duplicateUserException", "invalidUsernameException", "invalidPasswordException");
		}
	}
}
