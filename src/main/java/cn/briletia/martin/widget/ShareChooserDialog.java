/*
 * Lists ShareItem rows in a dialog whose content is a single ListView. The adapter draws each row
 * as a white TextView with the item's icon at its left. A tap dismisses the dialog, then calls the
 * item's target with the item's platform. The constructor does all the setup, so nothing has to be
 * called before show().
 */
package cn.briletia.martin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.ShareItem;

import java.util.List;

/**
 * Lists the share targets, each with its icon and label. Tapping one closes the dialog and shares
 * through it.
 */
public class ShareChooserDialog extends Dialog {
	public ShareChooserDialog(Context context, List items) {
		super(context);
		// Padding is 12 dp in pixels, truncated, and icons are three times that: at density 2,
		// padding is 24 px and icons are 72 by 72 px.
		final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		final int iconSize = padding * 3;
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter(context, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is, and every property is set again below, so
				// nothing from the item it showed before remains.
				TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
				ShareItem item = (ShareItem) getItem(position);
				row.setText(item.label);
				row.setTextColor(getContext().getResources().getColor(R.color.white));
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(padding, padding, padding, padding);
				row.setCompoundDrawablePadding(padding);
				Drawable icon = item.icon;
				if (icon != null) {
					// A compound drawable needs bounds before setCompoundDrawables, unlike the
					// variant that takes intrinsic sizes.
					icon.setBounds(0, 0, iconSize, iconSize);
				}
				row.setCompoundDrawables(icon, null, null, null);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				ShareItem item = (ShareItem) parent.getItemAtPosition(position);
				// The dialog is dismissed before sharing, so it is gone whatever the share then
				// opens.
				dismiss();
				item.target.share(item.platform);
			}
		});
		setContentView(list);
	}
}
