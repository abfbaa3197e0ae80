/*
 * Helpers for image and video files: they read an image's size and type without decoding its
 * pixels, decode an image reduced by a power of two, make thumbnails from images and videos, grab
 * a video frame, and ask the media scanner to add a file. readBounds is the shared first step of
 * the scaling, PNG and size helpers. createThumbnail first decodes a reduced bitmap, then crops it
 * to the exact size.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {
	private static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With only bounds asked for, decodeFile fills outWidth, outHeight and outMimeType and
		// allocates no pixels; outMimeType stays null for a file that can't be decoded, so isPng
		// then gives false.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/** Decodes the image at path at the largest power-of-two reduction still at least w x h. */
	public static Bitmap decodeScaledBitmap(String path, int w, int h) {
		BitmapFactory.Options options = readBounds(path);
		int sample = 1;
		// Halves while the next halving still covers w x h; for example, 4000x3000 with w=1000,
		// h=700 goes 1→2→4 (1000x750) and stops at 8 because 500 < 1000.
		while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		// A fresh Options object, so inJustDecodeBounds is false and the pixels are really
		// decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Asks the media scanner to add the file, so that galleries and share targets see it. */
	public static void notifyMediaMounted(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(path))));
	}

	public static boolean isPng(String path) {
		return "image/png".equals(readBounds(path).outMimeType);
	}

	public static Pair getImageSize(String path) {
		BitmapFactory.Options options = readBounds(path);
		return new Pair(options.outWidth, options.outHeight);
	}

	/** The frame of the video at timeUs microseconds, or null. */
	public static Bitmap getVideoFrame(String path, long timeUs) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A bad path or file makes setDataSource throw an unchecked exception, which the catch
			// below turns into a null result.
			retriever.setDataSource(path);
			return retriever.getFrameAtTime(timeUs);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// Runs on success and failure alike to free the retriever; its declared
				// IOException is ignored.
				retriever.release();
			} catch (IOException e) {
			}
		}
	}

	public static Bitmap createVideoThumbnail(String path, int kind) {
		return ThumbnailUtils.createVideoThumbnail(path, kind);
	}

	public static Bitmap createThumbnail(String path, int w, int h) {
		Bitmap bitmap = decodeScaledBitmap(path, w, h);
		// extractThumbnail scales and centre-crops to exactly w x h; null is passed on when the
		// file could not be decoded.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}
}
