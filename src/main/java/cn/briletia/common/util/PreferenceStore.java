package cn.briletia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * String values kept in shared preferences, each with the time it was stored.
 */
public class PreferenceStore {
	private static final String TIME_SUFFIX = "#time";
	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("preference_store",
				Context.MODE_PRIVATE);
	}

	/** The preferences themselves are shared, so a light wrapper is handed out each time. */
	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/** Returns the value and sets out to the time it was stored (0 when there is none). */
	public String getWithTime(String key, Date out) {
		out.setTime(prefs.getLong(key + TIME_SUFFIX, 0));
		return getString(key);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value)
				.putLong(key + TIME_SUFFIX, System.currentTimeMillis()).apply();
	}

	/** Stores the current time as the value, so that the key reads as fresh. */
	public void markUpdated(String key) {
		putString(key, String.valueOf(System.currentTimeMillis()));
	}

	public void remove(String key) {
		prefs.edit().remove(key).remove(key + TIME_SUFFIX).apply();
	}
}
