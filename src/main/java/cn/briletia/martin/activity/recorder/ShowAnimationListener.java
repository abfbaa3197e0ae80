/*
 * Chains the flash board's two animations: when the show animation ends, the hide animation starts
 * and the board is set GONE, so it ends up hidden.
 */
package cn.briletia.martin.activity.recorder;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fades the flash board out again once it has faded in.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final DrvRecorder recorder;

	ShowAnimationListener(DrvRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		recorder.boardView.startAnimation(recorder.hideAnimation);
		recorder.boardView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
