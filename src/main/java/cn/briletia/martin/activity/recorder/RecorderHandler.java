package cn.briletia.martin.activity.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs the recorder's camera and recording steps on the main thread. arg1 65535 on codes 1 and 2
 * keeps the recording state and the buttons as they are.
 */
class RecorderHandler extends Handler {
	final DrvRecorder recorder;

	RecorderHandler(DrvRecorder recorder) {
		super(Looper.getMainLooper());
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			recorder.releaseRecorder(msg.arg1);
			break;
		case 2:
			recorder.startRecording(msg.arg1);
			break;
		case 4:
			recorder.openCamera();
			break;
		case 5:
			recorder.releaseCamera();
			break;
		case 8:
			((View) msg.obj).setEnabled(true);
			break;
		case 9:
			recorder.onIdle();
			break;
		}
	}
}
