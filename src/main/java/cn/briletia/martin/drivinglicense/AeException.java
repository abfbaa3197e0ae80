package cn.briletia.martin.drivinglicense;

/**
 * The photo could not be read.
 */
public class AeException extends ThriftException {
	public AeException() {
	}

	public AeException(String message) {
		super(message);
	}
}
