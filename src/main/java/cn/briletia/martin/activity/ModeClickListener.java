package cn.briletia.martin.activity;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
	final CheckPointActivity activity;

	ModeClickListener(CheckPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clears the loading state, then switches mode with true.
		activity.setLoadingVisible(false);
		activity.switchMode(true);
	}
}
