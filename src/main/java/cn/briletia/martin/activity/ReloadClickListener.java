/*
 * Retries after a tap: it hides the empty view first, then starts a full load on the activity.
 */
package cn.briletia.martin.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final CheckPointActivity activity;

	ReloadClickListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setEmptyVisible(false);
		activity.loadData();
	}
}
