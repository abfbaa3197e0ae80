package cn.briletia.martin.drivinglicense;

/**
 * The state of a violation query on the server.
 */
public enum ResultStatus {
	OK, ERROR, SERVICE_UNAVAILABLE, TRY_AGAIN
}
