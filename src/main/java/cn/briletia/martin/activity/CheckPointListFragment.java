/*
 * Inflates the check point list layout and hands its pull-to-refresh list to the host activity, so
 * the activity, not the fragment, fills and drives the list.
 */
package cn.briletia.martin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.martin.pad.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CheckPointListFragment extends Fragment {
	private PullToRefreshListView listView;
	private CheckPointActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment is not placed in a layout, so it creates no view.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.activity_check_points_list, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.listview);
		// Any other host activity gets no list view, but the inflated view is still returned.
		if (getActivity() instanceof CheckPointActivity) {
			activity = (CheckPointActivity) getActivity();
		}
		if (activity != null) {
			activity.setListView(listView);
		}

		return view;

	}
}
