/*
 * Stand-in for the WeChat SDK's API object (com.tencent.mm.sdk.openapi, which can't be had here),
 * under the obfuscated names the app uses. Made by n.a.
 */
package com.tencent.mm.sdk.openapi;

public interface e {
	/** Registers the app id with WeChat; false when WeChat can't be reached. */
	boolean a(String appId);

	/** Sends a request to WeChat; false when it can't be delivered. */
	boolean a(j request);

	/** The SDK level of the installed WeChat, 0 when there is none. */
	int b();

	/** Lets go of WeChat after a request. */
	void a();
}
