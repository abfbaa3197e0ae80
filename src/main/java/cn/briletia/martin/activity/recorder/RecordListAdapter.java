/*
 * Backs the gallery list: each position maps to a record id in the given list, and the row's data
 * comes from the gallery's records map by that id. getView reuses a recycled row when one is
 * passed, fills it from the record and sets new share and delete listeners each time, so a reused
 * row never keeps the previous record's handlers.
 */
package cn.briletia.martin.activity.recorder;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.martin.data.RecordItem;
import cn.briletia.martin.pad.R;

import java.util.List;

/**
 * One row per record id (its time), with thumbnail, time, size and length, and share and delete
 * buttons.
 */
class RecordListAdapter extends BaseAdapter {
	final DrvRecorderGallery host;
	final List<Long> ids;

	RecordListAdapter(DrvRecorderGallery host, List<Long> ids) {
		this.host = host;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		return host.records.get(ids.get(position));
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(host.context).inflate(R.layout.list_item_record, parent, false);
		RecordItem record = (RecordItem) getItem(position);
		((ImageView) row.findViewById(R.id.thumbnail)).setImageBitmap(BitmapFactory.decodeFile(record.thumbnailPath));
		((TextView) row.findViewById(R.id.time)).setText(record.getTimeText());
		((TextView) row.findViewById(R.id.info)).setText(record.getSizeText() + " " + record.getDurationText());
		row.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, record));
		// The delete listener gets this same id list and the row position.
		row.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this, ids, position));
		return row;
	}
}
