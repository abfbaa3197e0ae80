package cn.briletia.martin.activity.recorder;

import android.hardware.Camera;

/**
 * Plays the click and flashes the board when the picture is taken.
 */
class ShutterSoundCallback implements Camera.ShutterCallback {
	final DrvRecorder recorder;

	ShutterSoundCallback(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onShutter() {
		recorder.soundPool.play(recorder.clickSoundId, 1f, 1f, 0, 0, 1f);
		recorder.showBoard();
	}
}
