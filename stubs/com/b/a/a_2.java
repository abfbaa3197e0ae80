/*
 * Stand-in for the analytics SDK that the app reaches under the obfuscated name com.b.a.a_2
 * (session start and end per screen, plus a debug switch). Analytics are not rebuilt here: the
 * calls record nothing, as on a device where the SDK is absent.
 */
package com.b.a;

import android.content.Context;

public class a_2 {
	/** Debug mode switch, called once at start-up. */
	public static void a(boolean debug) {
	}

	/** A screen leaves the foreground (onPause). */
	public static void a(Context context) {
	}

	/** A screen comes to the foreground (onResume). */
	public static void b(Context context) {
	}
}
