package cn.briletia.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, short unless told otherwise. The caller shows them.
 */
public class ToastUtils {
	public static Toast makeText(Context context, CharSequence text) {
		return makeText(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
