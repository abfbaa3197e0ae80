/*
 * Stand-in for PullToRefreshListView of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library): a ListView under the pull header of PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps the header current by watching the adapter given to setAdapter, so each data change
 * redraws it; the list counts as empty when its adapter holds only header and footer views.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	private ListAdapter adapter;
	private final DataSetObserver emptyWatcher = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateHeader(0);
		}

		@Override
		public void onInvalidated() {
			updateHeader(0);
		}
	};

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public ListView getRefreshableView() {
		return (ListView) super.getRefreshableView();
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isContentEmpty() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		ListView list = getRefreshableView();
		return adapter == null
				|| adapter.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(emptyWatcher);
		}
		this.adapter = adapter;
		getRefreshableView().setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(emptyWatcher);
		}
		updateHeader(0);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
