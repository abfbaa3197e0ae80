/*
 * Builds share content for one record, with a fixed title and text and the record's file path as
 * the image, and shows the share dialog on the adapter host's context.
 */
package cn.briletia.martin.activity.recorder;

import android.view.View;

import cn.briletia.martin.data.RecordItem;
import cn.briletia.martin.util.ShareContent;
import cn.briletia.martin.util.ShareHelper;

class ShareClickListener implements
		android.view.View.OnClickListener {
	final RecordItem record;
	final RecordListAdapter owner;

	ShareClickListener(RecordListAdapter owner, RecordItem record) {
		this.owner = owner;
		this.record = record;
	}

	public void onClick(View v) {
		ShareContent content = new ShareContent();
		content.title = "微车分享";
		content.text = "查违章，用微车 http://carapp.example";
		content.imagePath = record.filePath;
		ShareHelper.buildShareDialog(owner.host.context, "分享到", content).show();
	}
}
