/*
 * Holds a non-empty string test and a helper that sets a ListView's height to the total height of
 * its rows.
 */
package cn.briletia.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListUtil {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** Makes the list as high as all its rows, for a list inside a scrolling view. */
	public static void updateHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Rows may be as wide as the list is now, with no limit on their height.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers come only between rows: three 40 px rows with 1 px dividers give 120 + 2 = 122.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
