/*
 * Common base for message list adapters: a CursorAdapter with auto-requery turned on that keeps a
 * reference to the owning AbstractMessageListActivity.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

public abstract class MessageCursorAdapter extends CursorAdapter {

	final AbstractMessageListActivity activity;

	public MessageCursorAdapter(AbstractMessageListActivity parent, Context context, Cursor cursor) {
		super(context, cursor, true);
		this.activity = parent;
	}

}
