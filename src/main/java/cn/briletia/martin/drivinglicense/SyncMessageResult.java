/*
 * Reply to a message sync: a MessageItem list, or a network or auth exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class SyncMessageResult extends ThriftResult {
	public List<MessageItem> success;

	public SyncMessageResult() {
		super("success", "networkException", "authException");
	}
}
