package cn.briletia.martin.drivinglicense;

/**
 * Base of a call's arguments; "sessionId" (id 1) is on the wire when the subclass names it first.
 */
public abstract class ThriftArgs extends ThriftStruct {
	public String sessionId;

	protected ThriftArgs(String... names) {
		super(names);
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
