package cn.briletia.martin.drivinglicense;

/**
 * The session of a login.
 */
public class LoginResult extends ThriftStruct {
	public String sessionId;

	public LoginResult() {
		super("sessionId");
	}

	public String getSessionId() {
		return sessionId;
	}
}
