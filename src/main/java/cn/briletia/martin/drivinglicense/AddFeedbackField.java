/*
 * Maps the feedback call's two argument fields to their wire ids and names, as the Thrift
 * library's TFieldIdEnum requires.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TFieldIdEnum;

/**
 * Ids 1 and 2 mirror the descriptors and the read switch in AddFeedbackArgs.
 */
public enum AddFeedbackField implements TFieldIdEnum {
	SESSION_ID((short) 1, "session_id"),
	FEEDBACK((short) 2, "feedback");

	private final short thriftId;
	private final String name;

	private AddFeedbackField(short thriftId, String name) {
		this.thriftId = thriftId;
		this.name = name;
	}

	/**
	 * Any id other than 1 or 2 gives null rather than throwing.
	 */
	public static AddFeedbackField findByThriftId(int id) {
		switch (id) {
		case 1:
			return SESSION_ID;
		case 2:
			return FEEDBACK;
		default:
			return null;
		}
	}

	public short getThriftFieldId() {
		return thriftId;
	}

	public String getFieldName() {
		return name;
	}
}
