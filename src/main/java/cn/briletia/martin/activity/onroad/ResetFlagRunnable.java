/*
 * Clears the activity's scrollingToDate flag, ending forced page rebuilds.
 */
package cn.briletia.martin.activity.onroad;

class ResetFlagRunnable implements Runnable {

	final TimeLineActivity owner;
	
	ResetFlagRunnable(TimeLineActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollingToDate = false;
	}

}
