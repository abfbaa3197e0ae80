package cn.briletia.martin.drivinglicense;

/**
 * A login: the session it ran in, the user name and the password hash; kept to log in again.
 */
public class LoginCache extends ThriftStruct {
	public String sessionId;
	public String userName;
	public String password;

	public LoginCache() {
		super("sessionId", "userName", "password");
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
