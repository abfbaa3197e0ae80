/*
 * Stand-in for the Weibo share SDK's API object (com.sina.weibo.sdk.api, which can't be had here),
 * under the obfuscated names the app uses. Made by q.a.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface i {
	/** Whether a Weibo app that takes SDK shares can be reached. */
	boolean a();

	/** Drops a request that is still pending. */
	void b();

	/** Sends a share request; false when it can't be delivered. */
	boolean a(k request);

	/** Hands the response an intent carries to the handler; false when it carries none. */
	boolean a(Intent intent, h handler);
}
