package cn.briletia.martin.activity.recorder;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Keeps the recorder's rotation in quarter turns of the device (0..3) and turns the camera's
 * picture rotation with it.
 */
class OrientationListener extends OrientationEventListener {
	final DrvRecorder recorder;

	OrientationListener(DrvRecorder recorder, Context context) {
		super(context);
		this.recorder = recorder;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) return;
		int steps = ((orientation + 45) / 90) % 4;
		if (steps != recorder.rotationSteps) {
			recorder.rotationSteps = steps;
			recorder.updateCameraRotation();
		}
	}
}
