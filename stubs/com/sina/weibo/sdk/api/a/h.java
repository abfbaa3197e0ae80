/*
 * Stand-in for the Weibo share SDK's response handler (com.sina.weibo.sdk.api, which can't be had
 * here), under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api.a;

public interface h {
	/** Told the response to a share request. */
	void a(e response);
}
