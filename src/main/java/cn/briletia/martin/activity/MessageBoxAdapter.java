/*
 * List adapter for the message box. It binds each message row to list_item_message_subject,
 * showing an unread marker or an arrow, the subject, content and time, and either a thumbnail or a
 * placeholder. getItem is overridden to return a MessageItem decoded from the row, which is what
 * AbstractMessageListActivity's long-press handler checks for.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.util.TimeUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.pad.R;

import java.text.DateFormat;

class MessageBoxAdapter extends MessageCursorAdapter {

	final MessageBox messageBox;

	public MessageBoxAdapter(MessageBox parent, Context context, Cursor cursor) {
		super(parent, context, cursor);
		this.messageBox = parent;
	}

	public MessageItem getMessage(int position) {
		// CursorAdapter.getItem moves the shared cursor to the position and returns it, so the
		// decoded message is the one at that position.
		Cursor cursor = (Cursor) super.getItem(position);
		return MessageDatabase.fromCursor(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		View unread = view.findViewById(R.id.unread);
		View unreadMask = view.findViewById(R.id.unread_mark);
		View arrow = view.findViewById(R.id.ic_arrow);
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
		View emptyImage = view.findViewById(R.id.image_empty);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView time = (TextView) view.findViewById(R.id.time);
		MessageItem message = MessageDatabase.fromCursor(cursor);
		// Unread rows show both unread views and hide the arrow, and read rows show only the
		// arrow. INVISIBLE rather than GONE keeps the row layout the same in both cases.
		if (MessageDatabase.getUnreadFlag(cursor) > 0) {
			unread.setVisibility(View.VISIBLE);
			unreadMask.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.INVISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
			unreadMask.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
		}

		titleText.setText(message.getSubject());
		// formatSameDayTime prints only the time for a message from the same day as the supplied
		// now, and only the date otherwise.
		time.setText(DateUtils.formatSameDayTime(message.getTime(), TimeUtils.currentTimeMillis(),
				DateFormat.MEDIUM, DateFormat.SHORT));
		content.setText(message.getContent());
		// A null image, null URL or blank URL shows the placeholder; any other URL loads a
		// thumbnail cropped to fill its view.
		if (message.getImage() == null || message.getImage().getUrl() == null
				|| message.getImage().getUrl().trim().length() <= 0) {
			image.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.VISIBLE);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.loadImage(message.getImage().getUrl(), 3.0F);
			emptyImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return this.messageBox.getLayoutInflater().inflate(R.layout.list_item_message_subject, null);
	}

}
