/*
 * Holds one trip of a day route: its ids and travel mode, start and end addresses and times,
 * distance and average speed, an overall score with its rank percent, and three more scores for
 * average speed, high speed and oil, each paired with a percent. Only travelMode has a setter;
 * every other field is written through the public fields. The super call lists all seventeen field
 * names in the same order as the declarations.
 */
package cn.briletia.martin.drivinglicense;

/**
 * One trip of a day, with its scores and the share of drivers it beat.
 */
public class DrivingSegment extends ThriftStruct {
	/**
	 * An int, unlike eventId, which is a long.
	 */
	public int id;
	public long eventId;
	public TravelMode travelMode;
	public SegmentAddress startAddress;
	public SegmentAddress endAddress;
	public long startTime;
	public long endTime;
	public double distance;
	public double averageSpeed;
	/**
	 * The overall score; rankPercent below goes with it, as each later score goes with the percent
	 * after it.
	 */
	public double score;
	public double rankPercent;
	public double avgSpeedScore;
	public double avgSpeedPercent;
	public double highSpeedScore;
	public double highSpeedPercent;
	public double oilScore;
	public double oilPercent;

	public DrivingSegment() {
		super("id", "eventId", "travelMode", "startAddress", "endAddress", "startTime", "endTime", "distance", "averageSpeed", "score", "rankPercent", "avgSpeedScore", "avgSpeedPercent", "highSpeedScore", "highSpeedPercent", "oilScore", "oilPercent");
	}

	public int getId() {
		return id;
	}

	public long getEventId() {
		return eventId;
	}

	public TravelMode getTravelMode() {
		return travelMode;
	}

	/**
	 * The one setter in this class, so the mode can be changed on a trip held locally.
	 */
	public void setTravelMode(TravelMode travelMode) {
		this.travelMode = travelMode;
	}

	public SegmentAddress getStartAddress() {
		return startAddress;
	}

	public SegmentAddress getEndAddress() {
		return endAddress;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public double getDistance() {
		return distance;
	}

	public double getAverageSpeed() {
		return averageSpeed;
	}

	public double getScore() {
		return score;
	}

	public double getRankPercent() {
		return rankPercent;
	}

	public double getAvgSpeedScore() {
		return avgSpeedScore;
	}

	public double getAvgSpeedPercent() {
		return avgSpeedPercent;
	}

	public double getHighSpeedScore() {
		return highSpeedScore;
	}

	public double getHighSpeedPercent() {
		return highSpeedPercent;
	}

	public double getOilScore() {
		return oilScore;
	}

	public double getOilPercent() {
		return oilPercent;
	}
}
