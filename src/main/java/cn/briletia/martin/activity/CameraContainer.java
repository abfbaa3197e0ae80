/*
 * Wraps a preview surface that fills the whole frame and hands it out, so the licence photo screen
 * can attach a camera to it.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the camera preview of the licence photo screen.
 */
class CameraContainer extends FrameLayout {
	final LicensePhotoTake activity;
	/**
	 * Created once in the constructor; getPreview returns this same instance.
	 */
	private PreviewController preview;

	CameraContainer(Context context, LicensePhotoTake activity) {
		super(context);
		this.activity = activity;
		preview = new PreviewController(context);
		addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	PreviewController getPreview() {
		return preview;
	}
}
