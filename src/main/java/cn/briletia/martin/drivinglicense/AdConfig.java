/*
 * Holds an advertisement from the server: two times bounding its display, an image URL and an
 * alternative one, with the four field names passed to the ThriftStruct base.
 */
package cn.briletia.martin.drivinglicense;

/**
 * An advertisement image, with an alternative, shown between two times.
 */
public class AdConfig extends ThriftStruct {
	public long startTime;
	public long endTime;
	public String imageUrl;
	public String altImageUrl;

	public AdConfig() {
		super("startTime", "endTime", "imageUrl", "altImageUrl");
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

	public String getAltImageUrl() {
		return altImageUrl;
	}
}
