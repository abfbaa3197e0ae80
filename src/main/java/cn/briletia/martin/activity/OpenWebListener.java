/*
 * Click handler for the web button of a message detail row; it opens the placeholder-resolved
 * command through UrlRouter with the screen's context.
 */
package cn.briletia.martin.activity;

import android.view.View;

import cn.briletia.martin.util.UrlRouter;

class OpenWebListener implements View.OnClickListener {
	final MessageDetailsAdapter adapter;
	final String url;

	OpenWebListener(MessageDetailsAdapter parent, String startCmd) {
		this.adapter = parent;
		this.url = startCmd;
	}

	@Override
	public void onClick(View v) {
		UrlRouter.open(adapter.details.context, url, 1);
	}
}
