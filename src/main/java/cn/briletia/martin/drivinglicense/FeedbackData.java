package cn.briletia.martin.drivinglicense;

import java.util.Set;

/**
 * Feedback on the on-road data; eventKey is the time it is about, 0 when not on road.
 */
public class FeedbackData extends ThriftStruct {
	public Set<FeedbackReason> reasons;
	public String text;
	public long eventKey;

	public FeedbackData() {
		super("reasons", "text", "eventKey");
	}

	public FeedbackData(Set<FeedbackReason> reasons, String text, long eventKey) {
		this();
		this.reasons = reasons;
		this.text = text;
		this.eventKey = eventKey;
	}
}
