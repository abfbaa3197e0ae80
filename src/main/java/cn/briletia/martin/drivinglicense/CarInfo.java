package cn.briletia.martin.drivinglicense;

/**
 * Whether a violation has been dealt with.
 */
public enum CarInfo {
	HANDLED, UNHANDLED
}
