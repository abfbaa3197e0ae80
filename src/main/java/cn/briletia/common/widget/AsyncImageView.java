package cn.briletia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.briletia.common.cache.FileCache;

import java.io.File;

/**
 * An ImageView that shows the image at a URL, taken from FileCache or fetched into it off the main
 * thread. While it loads, the view keeps what it showed before.
 */
public class AsyncImageView extends ImageView {
	private String url;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param density the density the image was made for, as a multiple of mdpi (2.0 for xhdpi),
	 *            so it shows at the same size on every screen
	 */
	public void loadImage(final String url, final float density) {
		this.url = url;
		if (url == null) {
			return;
		}
		File cached = FileCache.getInstance().getFile(url);
		if (cached != null) {
			show(cached, density);
			return;
		}
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				FileCache.getInstance().fetchFile(url, null);
				return FileCache.getInstance().getFile(url);
			}

			@Override
			protected void onPostExecute(File file) {
				// A later loadImage call has taken the view over.
				if (file != null && url.equals(AsyncImageView.this.url)) {
					show(file, density);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void show(File file, float density) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			bitmap.setDensity((int) (density * DisplayMetrics.DENSITY_DEFAULT));
			setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}
}
