/*
 * Stand-in for the image object of the WeChat SDK (com.tencent.mm.sdk.openapi, which can't be had
 * here), with the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	private String imagePath;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
