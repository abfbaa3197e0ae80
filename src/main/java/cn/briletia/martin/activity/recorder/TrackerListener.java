package cn.briletia.martin.activity.recorder;

import android.hardware.Sensor;

import cn.briletia.martin.util.SensorCallback;

/**
 * A hand over the proximity (light) sensor snaps a picture: while recording, a still is cut from
 * the clip at this moment once the clip is closed; otherwise the camera takes a photo.
 */
class TrackerListener extends SensorCallback {
	final DrvRecorder recorder;

	TrackerListener(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onSensorChanged(Sensor sensor, float[] values) {
		if (values[0] >= sensor.getMaximumRange()) return;
		if (recorder.recording && recorder.recordStartTime != 0) {
			recorder.fileStore.putPendingThumbnail(System.currentTimeMillis(),
					recorder.recordStartTime);
			recorder.soundPool.play(recorder.clickSoundId, 1f, 1f, 0, 0, 1f);
			recorder.showBoard();
		} else if (!recorder.recording && recorder.photoButton.isEnabled()) {
			recorder.photoButton.performClick();
		}
	}
}
