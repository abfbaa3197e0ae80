/*
 * Stand-in for the Weibo share SDK's factory (com.sina.weibo.sdk.api, which can't be had here),
 * under the obfuscated names the app uses. Its API answers as a device without a Weibo app that
 * the SDK can talk to: not supported, and requests are not delivered. A response intent, of which
 * this stand-in reads the int extra "errCode", is still handed on.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class q {
	/** Creates the API for an app key. */
	public static i a(Context context, String appKey) {
		return new i() {
			@Override
			public boolean a() {
				return false;
			}

			@Override
			public void b() {
			}

			@Override
			public boolean a(k request) {
				return false;
			}

			@Override
			public boolean a(Intent intent, h handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				e response = new e();
				response.b = intent.getIntExtra("errCode", 2);
				handler.a(response);
				return true;
			}
		};
	}
}
