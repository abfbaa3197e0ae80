package cn.briletia.martin.activity.butterfly;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Rebinds the pages once the main thread gets to it. The page number is taken for the caller's
 * sake; all four pages are rebound together.
 */
class LoadViewTask extends AsyncTask<Void, Void, Void> {
	final ButterflyActivity activity;

	LoadViewTask(ButterflyActivity activity, Context context, int page) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!activity.isFinishing())
			activity.refreshAll();
	}
}
