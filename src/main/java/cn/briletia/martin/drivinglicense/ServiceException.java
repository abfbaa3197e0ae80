package cn.briletia.martin.drivinglicense;

/**
 * The service failed the call; its message is shown to the user.
 */
public class ServiceException extends ThriftException {
	public ServiceException() {
	}

	public ServiceException(String message) {
		super(message);
	}
}
