/*
 * Pairs a day's time with the distance travelled on it. The two-argument constructor calls this()
 * first, so the superclass gets the field names before the values are written.
 */
package cn.briletia.martin.drivinglicense;

/**
 * The distance travelled on one day.
 */
public class DaySummary extends ThriftStruct {
	public long time;
	public double distance;

	public DaySummary() {
		super("time", "distance");
	}

	public DaySummary(long time, double distance) {
		this();
		this.time = time;
		this.distance = distance;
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

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
