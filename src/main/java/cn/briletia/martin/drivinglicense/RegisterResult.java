package cn.briletia.martin.drivinglicense;

/**
 * The session of a new account.
 */
public class RegisterResult extends ThriftStruct {
	public String sessionId;

	public RegisterResult() {
		super("sessionId");
	}

	public String getSessionId() {
		return sessionId;
	}
}
