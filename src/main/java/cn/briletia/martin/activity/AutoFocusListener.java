package cn.briletia.martin.activity;

import android.hardware.Camera;

/**
 * Takes the picture once focusing ends, whether or not it succeeded.
 */
class AutoFocusListener implements Camera.AutoFocusCallback {
	final LicensePhotoTake activity;

	AutoFocusListener(LicensePhotoTake activity) {
		this.activity = activity;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		camera.takePicture(null, null, activity);
	}
}
