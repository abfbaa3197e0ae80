/*
 * Stand-in for an unnamed vendor SDK that the splash screen initialises. It can't be had here and
 * is not rebuilt: init sets nothing up.
 */
package com.vendor.sdk;

import android.content.Context;

public class StartupAgent {
	public static void init(Context context) {
	}
}
