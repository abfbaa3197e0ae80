/*
 * Base activity for screens that list the current account's stored messages and sync them with the
 * server. onCreate opens a MessageDatabase and onDestroy closes it. onStart either rebuilds the
 * adapter from local rows through initLayout, or starts a FetchMessagesTask whose
 * MessageListCallback calls initLayout when the task succeeds. Subclasses supply the adapter
 * through createAdapter. A long press on a message row opens a dialog whose confirm button
 * soft-deletes the message through DeleteMessageListener.
 */
package cn.briletia.martin.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ProfileHolder;

public abstract class AbstractMessageListActivity extends BaseFrameActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected ListView listView;

	protected MessageDatabase messageDatabase;

	protected MessageCursorAdapter adapter;

	private FetchMessagesTask fetchTask;

	/**
	 * Account the adapter was last built for. It stays null until initLayout first runs, and
	 * onStart compares it with the current account to detect a switch.
	 */
	private String currentAccount = null;

	protected abstract MessageCursorAdapter createAdapter(String account);

	protected void fetchMessages(boolean isInit) {
		// Only one fetch runs at a time: a request made while a task is RUNNING is dropped, not
		// queued.
		if (fetchTask == null || fetchTask.getStatus() != AsyncTask.Status.RUNNING) {
			fetchTask = new FetchMessagesTask(this);
			fetchTask.setCallback(new MessageListCallback(this));
			fetchTask.setRetainSession(isInit);
			fetchTask.execute();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	protected void initLayout() {
		currentAccount = ProfileHolder.getInstance().getAccountName(this);
		adapter = createAdapter(currentAccount);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.refresh:
			fetchMessages(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageDatabase = new MessageDatabase(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes only the activity's own instance; each FetchMessagesTask opens and closes a
		// separate one.
		messageDatabase.close();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = adapter.getItem(position);
		// Only an adapter whose getItem returns a MessageItem, as MessageBoxAdapter's does, gets
		// the delete dialog. Returning true consumes the long press, so no item click follows it.
		if (item instanceof MessageItem) {
			MessageItem message = (MessageItem) item;
			final String account = ProfileHolder.getInstance().getAccountName(this);

			DeleteMessageListener listener = new DeleteMessageListener(this, account, message);
			new AlertDialog.Builder(this).setTitle("删除").setMessage("删除此条消息")
					.setPositiveButton("删除", listener).setNegativeButton("取消", null).show();
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		String currentAccount = ProfileHolder.getInstance().getAccountName(this);
		// Same account as last time: rebuild from the local table only. On first start or after an
		// account switch, fetch from the server instead, passing true when the account has no
		// non-deleted rows; for example, a count of 0 gives fetchMessages(true).
		if (this.currentAccount != null && this.currentAccount.equals(currentAccount)) {
			initLayout();
		} else {
			int count = messageDatabase.countMessages(currentAccount);
			fetchMessages(count == 0);
		}
	}

}
