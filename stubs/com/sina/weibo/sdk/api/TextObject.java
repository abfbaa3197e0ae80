/*
 * Stand-in for the text part of a Weibo share message (Weibo share SDK, com.sina.weibo.sdk.api,
 * which can't be had here), under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	/** The text. */
	public String g;
}
