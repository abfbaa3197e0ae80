package cn.briletia.martin.activity.recorder;

import android.media.SoundPool;
import android.util.Log;

/**
 * Logs a click sound that could not be loaded; the shutter then stays silent.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final DrvRecorder recorder;

	SoundLoadListener(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status != 0) {
			Log.w("DrvRecorder", "Click sound not loaded, status=" + status);
		}
	}
}
