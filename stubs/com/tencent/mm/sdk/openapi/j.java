/*
 * Stand-in for the WeChat SDK's send-message request (com.tencent.mm.sdk.openapi, which can't be
 * had here), under the obfuscated names the app uses.
 */
package com.tencent.mm.sdk.openapi;

public class j {
	/** Transaction tag. */
	public String a;
	/** The message. */
	public WXMediaMessage b;
	/** Scene: 0 a chat, 1 the timeline (Moments). */
	public int c;
}
