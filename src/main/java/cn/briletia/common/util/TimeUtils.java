package cn.briletia.common.util;

import android.content.Context;

/**
 * The current time, under the names the app calls it by.
 */
public class TimeUtils {
	/** Called at start-up. Nothing corrects the clock, so the device time is used as it is. */
	public static void init(Context context) {
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long now() { return currentTimeMillis(); }

	public static long currentTime() { return currentTimeMillis(); }

	public static long getCurrentTime() { return currentTimeMillis(); }
}
