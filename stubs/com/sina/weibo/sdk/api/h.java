/*
 * Stand-in for the Weibo share SDK's message of several parts (com.sina.weibo.sdk.api, which
 * can't be had here), under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api;

public class h {
	/** The text part. */
	public TextObject a;
	/** The image part, or null. */
	public ImageObject b;
}
