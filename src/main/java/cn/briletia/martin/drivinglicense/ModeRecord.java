/*
 * Holds one stretch of time spent in a single travel mode, from a start time to an end time. The
 * route client uploads lists of these. The three-argument constructor calls this() first, so the
 * superclass gets the field names before the values are written.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A stretch of time spent in one travel mode.
 */
public class ModeRecord extends ThriftStruct {
	public long startTime;
	public long endTime;
	public TravelMode mode;

	public ModeRecord() {
		super("startTime", "endTime", "mode");
	}

	public ModeRecord(long startTime, long endTime, TravelMode mode) {
		this();
		this.startTime = startTime;
		this.endTime = endTime;
		this.mode = mode;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public TravelMode getMode() {
		return mode;
	}

	public void setMode(TravelMode mode) {
		this.mode = mode;
	}
}
