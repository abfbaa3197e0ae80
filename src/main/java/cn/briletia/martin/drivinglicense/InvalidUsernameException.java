package cn.briletia.martin.drivinglicense;

/**
 * The user name is not acceptable.
 */
public class InvalidUsernameException extends ThriftException {
	public InvalidUsernameException() {
	}

	public InvalidUsernameException(String message) {
		super(message);
	}
}
