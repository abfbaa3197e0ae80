package cn.briletia.common.serverlog;

/**
 * An item that is known in the usage log by a key.
 */
public interface Loggable {
	Object getSearchKey();
}
