package cn.briletia.martin.activity.butterfly;

/**
 * Posted at the end of onCreate: binds the pages with the stored vehicles at once, before the
 * first refresh answers.
 */
class StartupRunnable implements Runnable {
	final ButterflyActivity activity;

	StartupRunnable(ButterflyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAll();
	}
}
