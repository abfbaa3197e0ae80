package cn.briletia.martin.activity;

class PendingReloadRunnable implements Runnable {
	public boolean show;
	final WebViewActivity activity;
	
	PendingReloadRunnable(WebViewActivity _activity) {
		activity = _activity;
	}
	
	/**
	 * Shows the loading dialog when show is set, else dismisses it.
	 */
	public void run() {
		if (show) {
			activity.showLoadingDialog();
		} else {
			activity.dismissLoadingDialog();
		}
	}
}
