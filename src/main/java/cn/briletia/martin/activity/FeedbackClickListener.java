/*
 * Opens OnRoadFeedbackActivity from the held WebViewActivity when the view is clicked. It uses an
 * explicit Intent that carries no extras.
 */
package cn.briletia.martin.activity;

import android.content.Intent;
import android.view.View;

import cn.briletia.martin.activity.onroad.OnRoadFeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	FeedbackClickListener(WebViewActivity _activity) {
		activity = _activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, OnRoadFeedbackActivity.class);
		activity.startActivity(intent);
	}
}
