/*
 * Confirm-button handler for the delete dialog of AbstractMessageListActivity, holding the account
 * and message captured at the time of the long press.
 */
package cn.briletia.martin.activity;

import android.content.DialogInterface;

import cn.briletia.martin.drivinglicense.MessageItem;

class DeleteMessageListener implements DialogInterface.OnClickListener {
	final AbstractMessageListActivity activity;
	final String account;
	final MessageItem message;

	DeleteMessageListener(AbstractMessageListActivity activity, String account, MessageItem message) {
		this.activity = activity;
		this.account = account;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row is kept but flagged as read and deleted, so queries filtering on deleted = 0
		// drop it. initLayout then rebuilds the adapter so the list matches the table.
		activity.messageDatabase.setUnread(account, message.getId(), false);
		activity.messageDatabase.markDeleted(account, message.getId());
		activity.initLayout();
	}
}
