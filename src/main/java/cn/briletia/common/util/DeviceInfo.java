/*
 * Reads device identifiers from the telephony and Wi-Fi system services and passes the app's
 * version name through from AppUtils. A SecurityException from the system becomes null for the
 * caller.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device identity. A value the system withholds (no permission, no radio) is null.
 */
public class DeviceInfo {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			// The system throws SecurityException here when the phone-state permission is not
			// granted.
			return telephony(context).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getMacAddress(Context context) {
		// The Wi-Fi service is fetched through the application context, not the context passed in.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		try {
			return wifi.getConnectionInfo().getMacAddress();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		return AppUtils.getVersionName(context);
	}
}
