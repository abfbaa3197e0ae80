package cn.briletia.martin.activity;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
	final CheckPointActivity activity;

	ModeClickListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Hides the message, then fetches the check points again with force.
		activity.setEmptyVisible(false);
		activity.fetchCheckPoints(true);
	}
}
