/*
 * A declared Thrift exception type; one constructor passes a message on to ThriftException, the
 * other passes none.
 */
package cn.briletia.martin.drivinglicense;

/**
 * The account is already registered.
 */
public class DuplicateMartinUserException extends ThriftException {
	public DuplicateMartinUserException() {
	}

	public DuplicateMartinUserException(String message) {
		super(message);
	}
}
