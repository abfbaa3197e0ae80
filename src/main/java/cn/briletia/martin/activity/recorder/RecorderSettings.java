/*
 * Reads recorder options from the default shared preferences, turning stored strings into numbers
 * with fallbacks, and writes the current quality and segment length into the preference screen's
 * summaries. Context and preferences are static and replaced on every getInstance call, so reads
 * use the last context passed.
 */
package cn.briletia.martin.activity.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RecorderSettings {
	public static RecorderSettings getInstance(Context c) {
		context = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (instance == null)
			instance = new RecorderSettings(c);
		return instance;
	}

	final void updateSummaries() {
		try {
			int qual = getQuality();
			int dur = getSegmentDurationMs() / 60 / 1000;
			// Summaries are set only when the last context given is the preference activity, and
			// any failure is swallowed.
			if (context instanceof DrvRecorderPreference) {
				DrvRecorderPreference prefActivity = (DrvRecorderPreference) context;
				prefActivity.findPreference("vedio_quality").setSummary(
						DrvRecorderPreference.qualitySummaries[qual]);
				prefActivity.findPreference("vedio_seg_duration").setSummary(
						dur + "\u5206\u949f");
			}
		} catch (Exception e) {
		}
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	private RecorderSettings(Context ctx) {
	}

	public int getInt(String key) {
		try {
			// Values are stored as strings: a missing key gives "-1", and a non-number is caught,
			// so both cases return -1.
			return Integer.valueOf(prefs.getString(key, "-1")).intValue();
		} catch (Exception e) {
			return -1;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			return prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			return false;
		}
	}

	public int getSegmentDurationMs() {
		int minutes = getInt("vedio_seg_duration");
		// Example: no stored value gives -1, so 5 minutes, which is 300000 ms; a stored "10" gives
		// 600000.
		if (minutes < 0)
			minutes = 5;
		return minutes * 60 * 1000;
	}

	public int getQuality() {
		int q = getInt("vedio_quality");
		if (q < 0 || q > 2)
			q = 1;
		return q;
	}

	public int getCacheSize() {
		// the stored value is read, but the cache size is always 600 MB
		getInt("cache_size");
		return 600 * 1024 * 1024;
	}

	private static Context context;
	private static RecorderSettings instance;
	private static SharedPreferences prefs;
}
