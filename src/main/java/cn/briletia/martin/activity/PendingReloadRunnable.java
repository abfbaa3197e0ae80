package cn.briletia.martin.activity;

class PendingReloadRunnable implements Runnable {
	public boolean finished;
	final WebViewActivity activity;
	
	PendingReloadRunnable(WebViewActivity _activity) {
		activity = _activity;
	}
	
	/**
	 * When finished, the layout is rebuilt. Otherwise only the title colors are reapplied.
	 */
	public void run() {
		if (finished) {
			activity.initLayout();
		} else {
			activity.applyTitleColors();
		}
	}
}
