/*
 * Thin wrappers over the default SharedPreferences for the given context. Each write opens an
 * editor and calls commit, which finishes synchronously before the call returns. Reads supply
 * fixed defaults: false for getBooleanPref, -1 for getInt and getLong, and an empty string for
 * getString. The push-allowed flag, whose key comes from a string resource, defaults to true.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.briletia.martin.pad.R;

public class PrefUtil {
	public static void putInt(Context context, String key, int val) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPrefs.edit().putInt(key, val).commit();
	}
	
	public static void putLong(Context context, String key, long val) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPrefs.edit().putLong(key, val).commit();
	}
	
	public static void putString(Context context, String key, String val) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPrefs.edit().putString(key, val).commit();
	}
	
	public static void setPushAllowed(Context context, boolean allowed) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String key = context.getResources().getString(R.string.pre_key_push_allowed);
		sharedPrefs.edit().putBoolean(key, allowed).commit();
	}
	
	public static boolean isPushAllowed(Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String key = context.getResources().getString(R.string.pre_key_push_allowed);
		// Push counts as allowed until false has been stored under the key.
		boolean defaultValue = true;
		return sharedPrefs.getBoolean(key, defaultValue);
	}
	
	public static boolean getBooleanPref(Context context, String key) {
		boolean defaultValue = false;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.getBoolean(key, defaultValue);
	}
	
	public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.getBoolean(key, defaultValue);
	}
	
	public static int getInt(Context context, String key) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns -1 both for a missing key and for a stored -1, so callers cannot tell the two
		// apart.
		return sharedPrefs.getInt(key, -1);
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPrefs.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * -1 when missing, with the same ambiguity as getInt.
	 */
	public static long getLong(Context context, String key) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPrefs.getLong(key, -1);
	}
	
	public static String getString(Context context, String key) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key and a stored empty string read the same.
		return sharedPrefs.getString(key, "");
	}
	
	/**
	 * Returns true only the first time a key is checked. That call stores true, so every later
	 * call reads true and returns false.
	 */
	public static boolean checkFirstRun(Context context, String key) {
		boolean result = true;
		boolean hasRun = PrefUtil.getBooleanPref(context, key);

		if(!hasRun) {
			PrefUtil.putBoolean(context, key, true);
		}

		if(hasRun) {
			result = false;
		}

		return result;
	}
}
