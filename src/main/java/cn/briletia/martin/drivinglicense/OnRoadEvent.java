/*
 * Pairs an event type with an event id; the event client sends one with each share.
 */
package cn.briletia.martin.drivinglicense;

/**
 * What a share was about.
 */
public class OnRoadEvent extends ThriftStruct {
	public OnRoadEventType type;
	public long eventId;

	public OnRoadEvent() {
		super("type", "eventId");
	}

	public OnRoadEvent(OnRoadEventType type, long eventId) {
		this();
		this.type = type;
		this.eventId = eventId;
	}
}
