/*
 * Reads screen size and density from the context's display metrics and converts dp to pixels. The
 * three short-named converters all route to dpToPixels.
 */
package cn.briletia.common.util;

import android.content.Context;

public class DisplayUtils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPixels(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dpToPx(Context context, float dp) { return dpToPixels(context, dp); }

	public static int dip2px(Context context, int dp) { return dpToPixels(context, dp); }

	public static int dipToPx(Context context, int dp) { return dpToPixels(context, dp); }
}
