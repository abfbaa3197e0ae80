package cn.briletia.martin.activity.recorder;

import android.media.MediaRecorder;

/**
 * When a segment reaches its maximum duration, the next segment starts in a new file while the
 * recording goes on.
 */
class RecordInfoListener implements MediaRecorder.OnInfoListener {
	final DrvRecorder recorder;

	RecordInfoListener(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recorder.recording
				&& recorder.prepareRecorder()) {
			recorder.handler.sendMessage(recorder.handler.obtainMessage(2, 65535, 0));
		}
	}
}
