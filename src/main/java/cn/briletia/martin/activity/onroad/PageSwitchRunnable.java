/*
 * Delayed task that stops the header animation for the stored page index.
 */
package cn.briletia.martin.activity.onroad;

class PageSwitchRunnable implements Runnable {

	final TimeLineActivity owner;
	final int page;

	PageSwitchRunnable(TimeLineActivity owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		owner.setHeaderAnimating(page, false);
	}

}
