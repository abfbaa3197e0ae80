/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi, which can't be had here),
 * under the obfuscated names the app uses. Its API answers as a device without WeChat: nothing
 * registers or is delivered, and the SDK level is 0, so timeline shares are not offered.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {
	/** Creates the API for an app id. */
	public static e a(Context context, String appId) {
		return new e() {
			@Override
			public boolean a(String id) {
				return false;
			}

			@Override
			public boolean a(j request) {
				return false;
			}

			@Override
			public int b() {
				return 0;
			}

			@Override
			public void a() {
			}
		};
	}
}
