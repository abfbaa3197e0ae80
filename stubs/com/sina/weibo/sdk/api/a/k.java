/*
 * Stand-in for the Weibo share SDK's share request (com.sina.weibo.sdk.api, which can't be had
 * here), under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api.a;

public class k {
	/** Transaction tag. */
	public String a;
	/** The message. */
	public com.sina.weibo.sdk.api.h b;
}
