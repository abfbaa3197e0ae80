/*
 * Formats minute counts, one-decimal numbers and rounded values, and swaps session and device
 * placeholders in share text for URL-encoded values looked up at call time.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.common.util.DeviceInfo;
import cn.briletia.martin.drivinglicense.ServiceException;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class FormatUtils {
	/**
	 * Order matters: entry i is replaced by element i of the replacement array built in
	 * replacePlaceholders.
	 */
	public static String[] PLACEHOLDERS = {
		"__session_id__", 
		"__device_token__",
		"__imei__",
		"__imsi__",
		"__mac__",
	};
	
	/**
	 * Hours wrap at 100 and fractions are truncated: 135.5 gives hour 2 and minute 15, so "2:15";
	 * 6050 gives hour 100 % 100 = 0 and "0:50".
	 */
	public static String formatMinutes(final double minutes) {
		int hour = (int) (minutes / 60.0) % 100;
		int minute = (int) (minutes % 60.0);

		return hour + ":" + new DecimalFormat("00").format(minute);
	}
	
	/**
	 * Truncates to one decimal and shows the digit only if it is nonzero and the integer part
	 * leaves room: 3.76 with length 4 gives "3.7", and 123.4 with length 4 gives "123".
	 */
	public static String formatDecimal(final double data, int length) {
        int i = (int) (data * 10);

        int r = i % 10;
        String str = "" + (i / 10);
        if (r > 0 && str.length() <= length - 2) {
            str += "." + r;
        }

        return str;
    }

	
	public static String replacePlaceholders(Context context, String shareText) {
        if (shareText == null) {
            return null;
        }

        try {
            String sessionId = ProfileHolder.getInstance().getSessionId(context);
            String deviceToken = PushRegistrar.getInstance(context).getRegistrationId();
            if (deviceToken == null) {
                deviceToken = "";
            }
            String imei = DeviceInfo.getImei(context);
            String imsi = DeviceInfo.getImsi(context);
            String mac = DeviceInfo.getMacAddress(context);
            String placeholderReplacement[] = new String[]{
            		sessionId, deviceToken, imei, imsi, mac
            };
            for (int i = 0; i < PLACEHOLDERS.length; i++) {
                if (shareText.contains(PLACEHOLDERS[i])) {
                    shareText = shareText.replace(PLACEHOLDERS[i],
                    		URLEncoder.encode(placeholderReplacement[i]));
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            // Any ServiceException from the lookups discards the whole text instead of returning
            // it with placeholders left in.
            shareText = null;
        }

        return shareText;
    }
	
	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}
	public static String formatScale(double num, int scale)
	{
        // Scale 0 truncates rather than rounds, so 2.9 gives "2"; otherwise rounding is half-up
        // via BigDecimal, so 1.25 at scale 1 gives "1.3".
        if (scale == 0) {
            return ((int)num) + "";
        }

        return Double.toString(new BigDecimal(num).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
}
