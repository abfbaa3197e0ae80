package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

/**
 * Client of the account service: log in and out, change the password, send a temporary code.
 */
public class AccountClient extends TServiceClient {
	public AccountClient(TProtocol protocol) {
		super(protocol, protocol);
	}

	/**
	 * request carries the session the login runs in, the user name and the password hash.
	 */
	public LoginResult login(LoginCache request) throws TException, ServiceException, NetworkException, InvalidCredentialsException {
		LoginArgs args = new LoginArgs();
		args.request = request;
		sendBase("login", args);
		LoginCallResult result = new LoginCallResult();
		receiveBase(result, "login");
		return (LoginResult) result.getValue("login");
	}

	/**
	 * Returns a new session, without a user.
	 */
	public String logout(String sessionId) throws TException, ServiceException, NetworkException, AuthException {
		LogoutArgs args = new LogoutArgs();
		args.sessionId = sessionId;
		sendBase("logout", args);
		LogoutResult result = new LogoutResult();
		receiveBase(result, "logout");
		return (String) result.getValue("logout");
	}

	/**
	 * The old password (or a temporary code) and the new one, hashed as for a login. A wrong old
	 * password gives InvalidCredentialsException, an unacceptable new one InvalidPasswordException.
	 */
	public void changePassword(String sessionId, String oldPassword, String newPassword) throws TException, ServiceException, NetworkException, AuthException, InvalidCredentialsException, InvalidPasswordException {
		ChangePasswordArgs args = new ChangePasswordArgs();
		args.sessionId = sessionId;
		args.oldPassword = oldPassword;
		args.newPassword = newPassword;
		sendBase("change_password", args);
		ChangePasswordResult result = new ChangePasswordResult();
		receiveBase(result, "change_password");
		result.getValue("change_password");
	}

	/**
	 * Has a temporary code sent to the phone of the account with that user name. A number with
	 * no account gives a ServiceException with the server's message.
	 */
	public void sendTempCode(String sessionId, String userName) throws TException, ServiceException, NetworkException {
		SendTempCodeArgs args = new SendTempCodeArgs();
		args.sessionId = sessionId;
		args.userName = userName;
		sendBase("send_temp_code", args);
		SendTempCodeResult result = new SendTempCodeResult();
		receiveBase(result, "send_temp_code");
		result.getValue("send_temp_code");
	}

	public static class LoginArgs extends ThriftArgs {
		public LoginCache request;

		public LoginArgs() {
			super("request");
		}
	}

	public static class LoginCallResult extends ThriftResult {
		public LoginResult success;
		public InvalidCredentialsException invalidCredentialsException;

		public LoginCallResult() {
			super("success", "serviceException", "networkException", "invalidCredentialsException");
		}
	}

	public static class LogoutArgs extends ThriftArgs {
		public LogoutArgs() {
			super("sessionId");
		}
	}

	public static class LogoutResult extends ThriftResult {
		public String success;

		public LogoutResult() {
			super("success", "serviceException", "networkException", "authException");
		}
	}

	public static class ChangePasswordArgs extends ThriftArgs {
		public String oldPassword;
		public String newPassword;

		public ChangePasswordArgs() {
			super("sessionId", "oldPassword", "newPassword");
		}
	}

	public static class ChangePasswordResult extends ThriftResult {
		public InvalidCredentialsException invalidCredentialsException;
		public InvalidPasswordException invalidPasswordException;

		public ChangePasswordResult() {
			super("serviceException", "networkException", "authException", "invalidCredentialsException", "invalidPasswordException");
		}
	}

	public static class SendTempCodeArgs extends ThriftArgs {
		public String userName;

		public SendTempCodeArgs() {
			super("sessionId", "userName");
		}
	}

	public static class SendTempCodeResult extends ThriftResult {
		public SendTempCodeResult() {
			super("serviceException", "networkException");
		}
	}
}
