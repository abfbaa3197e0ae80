package cn.briletia.martin.activity.recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import cn.briletia.martin.data.DrivingDataManager;

import java.io.FileOutputStream;

/**
 * Saves the picture as a PNG beside the clips (the recorder's store keeps .mp4 and .png), then
 * restarts the preview and enables the photo button again.
 */
class PhotoTakenCallback implements Camera.PictureCallback {
	final DrvRecorder recorder;

	PhotoTakenCallback(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			try {
				FileOutputStream fos = new FileOutputStream(DrivingDataManager.getDataFile(".png",
						System.currentTimeMillis()));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				recorder.releaseFileStore();
			} catch (Exception e) {
				Log.e("DrvRecorder", "message:", e);
			} finally {
				bitmap.recycle();
			}
		}
		try {
			camera.startPreview();
		} catch (RuntimeException e) {
			Log.e("DrvRecorder", "message:", e);
		}
		recorder.photoButton.setEnabled(true);
	}
}
