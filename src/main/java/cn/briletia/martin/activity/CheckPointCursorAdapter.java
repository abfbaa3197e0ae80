/*
 * Fills each list row from a cursor of check points. bindView turns the current row into a
 * CheckPoint through the activity's cpsDao, reads the row's read flag from the same DAO, and sets
 * the marks, name, subtitle, date and stars. getItem and getCheckPoint return the converted
 * CheckPoint for a position rather than the raw cursor, so callers get model objects.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateFormats;
import cn.briletia.martin.widget.StarRatingBar;

import java.util.Date;

/**
 * Binds check point rows from a cursor, converting each row with the activity's cpsDao.
 */
class CheckPointCursorAdapter extends CursorAdapter {

	final CheckPointActivity activity;

	public CheckPointCursorAdapter(CheckPointActivity activity,
			Context context, Cursor c) {
		super(context, c);
		this.activity = activity;
	}

	public CheckPoint getCheckPoint(int position) {
		// super.getItem moves the cursor to the position and returns it, so fromCursor reads that
		// row.
		Cursor cursor = (Cursor) super.getItem(position);
		return (CheckPoint) activity.cpsDao.fromCursor(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		View viewUnread = view.findViewById(R.id.unread);
		View viewUnreadMark = view.findViewById(R.id.unread_mark);
		View arrowView = view.findViewById(R.id.ic_arrow);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView timeView = (TextView) view.findViewById(R.id.time);
		TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
		StarRatingBar starView = (StarRatingBar) view.findViewById(R.id.star);

		CheckPoint point = (CheckPoint) activity.cpsDao.fromCursor(cursor);
		boolean read = activity.cpsDao.isRead(cursor);
		// Unread rows show both unread marks and hide the arrow, and read rows do the reverse.
		// INVISIBLE keeps each view's space, so the row layout does not shift.
		viewUnread.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		viewUnreadMark.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		arrowView.setVisibility(read ? View.VISIBLE : View.INVISIBLE);

		nameView.setText(point.getName());
		String subtitle = point.getAddress();
		int speedLimitation = point.getSpeedLimit();
		// Only a positive limit is appended: address "A" with limit 60 shows "A 限速60", while 0 or
		// below shows the address alone.
		if (speedLimitation > 0) {
			subtitle = subtitle + " 限速" + speedLimitation;
		}
		subtitleView.setText(subtitle);

		Date date = new Date(point.getTime());
		timeView.setText(DateFormats.dateFormat.format(date));

		// The rating is scaled by ten for the bar, so 3.5 becomes progress 35.
		starView.setProgress((float) (point.getRating() * 10.0));
	}

	@Override
	public Object getItem(int position) {
		return getCheckPoint(position);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated with no parent, so the layout params on the XML root are not
		// applied.
		return activity.getLayoutInflater().inflate(R.layout.list_item_new_cp,
				null);
	}

}
