package cn.briletia.martin.drivinglicense;

/**
 * What kind of thing was shared.
 */
public enum OnRoadEventType {
	MESSAGE, ONROAD_EVENT, ONROAD_TIME_LINE
}
