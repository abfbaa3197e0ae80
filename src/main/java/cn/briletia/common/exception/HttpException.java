package cn.briletia.common.exception;

/**
 * An HTTP request that failed: no connection, or a status of 400 or more.
 */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
