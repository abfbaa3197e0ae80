package cn.briletia.martin.drivinglicense;

/**
 * The user name is taken.
 */
public class DuplicateUserException extends ThriftException {
	public DuplicateUserException() {
	}

	public DuplicateUserException(String message) {
		super(message);
	}
}
