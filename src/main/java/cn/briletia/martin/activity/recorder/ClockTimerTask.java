package cn.briletia.martin.activity.recorder;

import java.util.TimerTask;

/**
 * Updates the clock and the recording time on the main thread at every tick of the timer.
 */
class ClockTimerTask extends TimerTask {
	final DrvRecorder recorder;

	/**
	 * @param period the timer's period in ms; the clock reads the current time itself
	 */
	ClockTimerTask(DrvRecorder recorder, int period) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recorder.updateClock();
			}
		});
	}
}
