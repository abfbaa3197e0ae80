package cn.briletia.martin.drivinglicense;

/**
 * The call needs a logged-in user.
 */
public class AuthException extends ThriftException {
	public AuthException() {
	}

	public AuthException(String message) {
		super(message);
	}
}
