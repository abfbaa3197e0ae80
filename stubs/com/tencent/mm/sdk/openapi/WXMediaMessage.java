/*
 * Stand-in for the message of the WeChat SDK (com.tencent.mm.sdk.openapi, which can't be had
 * here), with the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	/** What a message carries: an image or a web page. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	private Bitmap thumbImage;

	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
