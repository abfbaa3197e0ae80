/*
 * Stand-in for the web page object of the WeChat SDK (com.tencent.mm.sdk.openapi, which can't be
 * had here), with the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
