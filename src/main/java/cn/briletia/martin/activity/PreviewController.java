package cn.briletia.martin.activity;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview. The preview runs while both a camera is set and the surface exists.
 */
class PreviewController extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private boolean surfaceReady = false;

	PreviewController(Context context) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * A null camera stops the preview of the one set before.
	 */
	void setCamera(Camera camera) {
		if (this.camera != null) {
			this.camera.stopPreview();
		}
		this.camera = camera;
		startPreview();
	}

	/**
	 * Width over height of the preview frames, or of this view while no camera is set.
	 */
	float getAspectRatio() {
		if (camera != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			return size.width * 1f / size.height;
		}
		return getHeight() == 0 ? 1f : getWidth() * 1f / getHeight();
	}

	private void startPreview() {
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			Log.e("PreviewController", "Cannot show the preview", e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
