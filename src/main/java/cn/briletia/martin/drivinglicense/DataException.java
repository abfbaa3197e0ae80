package cn.briletia.martin.drivinglicense;

/**
 * The request names data the server does not hold or refuses.
 */
public class DataException extends ThriftException {
	public DataException() {
	}

	public DataException(String message) {
		super(message);
	}
}
