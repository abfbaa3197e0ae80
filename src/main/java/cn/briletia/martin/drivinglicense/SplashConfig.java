/*
 * Wire struct for a timed splash image: startTime, endTime and imageUrl go as ids 1 to 3.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A splash image shown between two times.
 */
public class SplashConfig extends ThriftStruct {
	public long startTime;
	public long endTime;
	public String imageUrl;

	public SplashConfig() {
		super("startTime", "endTime", "imageUrl");
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
