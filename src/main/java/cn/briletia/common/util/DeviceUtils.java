package cn.briletia.common.util;

import android.content.Context;

public class DeviceUtils {
	public static String getMacAddress(Context context) {
		return DeviceInfo.getMacAddress(context);
	}
}
