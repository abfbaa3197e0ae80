package cn.briletia.martin.drivinglicense;

/**
 * The session is unknown or has expired.
 */
public class NetworkException extends ThriftException {
	public NetworkException() {
	}

	public NetworkException(String message) {
		super(message);
	}
}
