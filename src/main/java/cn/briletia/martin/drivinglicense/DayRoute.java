/*
 * Holds one day's trips as the server returns them: a day time, the total distance and duration,
 * and the list of trip segments. The constructor hands the superclass the four field names in
 * declaration order.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

/**
 * The trips of one day as the server built them from the uploads.
 */
public class DayRoute extends ThriftStruct {
	public long time;
	public double distance;
	public double duration;
	/**
	 * Null until set; getSegments returns this same list object, so changes to it show here.
	 */
	public List<DrivingSegment> segments;

	public DayRoute() {
		super("time", "distance", "duration", "segments");
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getDistance() {
		return distance;
	}

	public double getDuration() {
		return duration;
	}

	public List<DrivingSegment> getSegments() {
		return segments;
	}

	public void setSegments(List<DrivingSegment> segments) {
		this.segments = segments;
	}
}
