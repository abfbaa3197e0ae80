/*
 * Sizes a message-details image once its width is known. After the first global layout, it sets
 * the view's height from the image's height-to-width ratio, starts the load and unregisters
 * itself. It then records the cached file for the image URL as MessageDetails' share image path,
 * which ShareMessageListener reads later.
 */
package cn.briletia.martin.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.martin.drivinglicense.MessageItem;

import java.io.File;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MessageDetailsAdapter adapter;
	final float aspectRatio;
	final AsyncImageView imageView;
	final MessageItem message;

	ImageLayoutListener(MessageDetailsAdapter parent, float aspectRatio, AsyncImageView image,
			MessageItem message) {
		this.adapter = parent;
		this.aspectRatio = aspectRatio;
		this.imageView = image;
		this.message = message;
	}

	@Override
	@SuppressLint("NewApi")
	public void onGlobalLayout() {
		// Example: ratio 2.0 and width 480 give height 960.
		int height = (int) (this.aspectRatio * imageView.getWidth());
		// RelativeLayout params keep the full parent width and fix the computed height, so the
		// image view is expected to sit in a RelativeLayout.
		this.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.imageView.setVisibility(View.VISIBLE);
		this.imageView.loadImage(this.message.getImage().getUrl(), 2.0F);

		// Removing the listener makes this run once; otherwise the new layout params would trigger
		// another layout pass and run it again. The version branch exists because API 16 renamed
		// the removal method.
		if (Build.VERSION.SDK_INT >= 16) {
			this.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			this.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		try {
			File cachedFile = FileCache.getInstance().getFile(
					this.message.getImage().getUrl());
			// The path is null when the cache holds no file for the URL.
			this.adapter.details.shareImagePath = cachedFile == null ? null : cachedFile
					.getAbsolutePath();
		} catch (Exception e) {
			// without a cached file the share image path stays unchanged
		}
	}
}
