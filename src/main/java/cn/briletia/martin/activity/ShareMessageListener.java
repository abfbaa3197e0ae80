/*
 * Share-button handler on the MessageDetails screen. It packs the current message into a
 * MESSAGE-type ShareContent and shows the share dialog.
 */
package cn.briletia.martin.activity;

import android.view.View;

import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.util.ShareContent;
import cn.briletia.martin.util.ShareHelper;

class ShareMessageListener implements View.OnClickListener {
	final MessageDetails details;

	ShareMessageListener(MessageDetails parent) {
		this.details = parent;
	}

	@Override
	public void onClick(View v) {
		// The payload is built from fields the details adapter stored while binding.
		ShareContent content = new ShareContent(OnRoadEventType.MESSAGE, details.messageId);
		content.text = details.content;
		content.title = details.subject;
		// The image path is set by ImageLayoutListener and may be null.
		content.imagePath = details.shareImagePath;
		content.tail = details.shareUrl;
		ShareHelper.buildShareDialog(details.context, "分享到", content).show();
	}
}
