package cn.briletia.martin.drivinglicense;

/**
 * The password is not acceptable.
 */
public class InvalidPasswordException extends ThriftException {
	public InvalidPasswordException() {
	}

	public InvalidPasswordException(String message) {
		super(message);
	}
}
