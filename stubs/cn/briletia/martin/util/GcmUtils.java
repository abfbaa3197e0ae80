/*
 * Stand-in for the app's helper around Google Play services (push token and the services'
 * availability), which can't be had here. It answers as a device without them.
 */
package cn.briletia.martin.util;

import android.app.Activity;
import android.content.Context;

public class GcmUtils {
	private static final GcmUtils instance = new GcmUtils();

	public static GcmUtils getInstance() {
		return instance;
	}

	/**
	 * The push token, the same as PushRegistrar's: null while not registered.
	 */
	public String getRegistrationId(Context context) {
		return PushRegistrar.getInstance(context).getRegistrationId();
	}

	/**
	 * Shows the services' dialog for a non-zero error code; 0 means no error, and the stand-in
	 * has no dialog for any other.
	 */
	public static void showErrorIfNeeded(Activity activity, int errorCode) {
	}
}
