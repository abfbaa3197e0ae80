/*
 * Stand-in for the image part of a Weibo share message (Weibo share SDK, com.sina.weibo.sdk.api,
 * which can't be had here), under the obfuscated names the app uses.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	private Bitmap image;

	/** Sets the image. */
	public void a(Bitmap image) {
		this.image = image;
	}
}
