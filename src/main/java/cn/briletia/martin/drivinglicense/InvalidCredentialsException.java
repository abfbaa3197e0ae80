package cn.briletia.martin.drivinglicense;

/**
 * The user name or password is wrong.
 */
public class InvalidCredentialsException extends ThriftException {
	public InvalidCredentialsException() {
	}

	public InvalidCredentialsException(String message) {
		super(message);
	}
}
