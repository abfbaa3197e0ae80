/*
 * Stand-in for the Weibo share SDK's response (com.sina.weibo.sdk.api, which can't be had here),
 * under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api.a;

public class e {
	/** Result: 0 sent, 1 cancelled, 2 failed. */
	public int b;
}
