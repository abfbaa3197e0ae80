package cn.briletia.martin.widget;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.briletia.common.task.Task;
import cn.briletia.martin.util.BatchingList;

/**
 * Pages a list: shows the adapter over the list, and each time the list is scrolled to its end
 * asks the loader callback for a task that loads the next page into the BatchingList. A page that
 * adds nothing ends the paging until the next refresh.
 */
public class PagedListController implements AbsListView.OnScrollListener {
	private static final long WATCH_INTERVAL_MS = 100;
	private final ListView listView;
	private final ListAdapter adapter;
	private final BatchingList list;
	private final RowsShown rowsShown;
	private final Handler handler = new Handler();
	private TaskLoaderCallback loaderCallback;
	private Task currentTask;
	private int sizeBeforeLoad;
	private boolean loading;
	private boolean exhausted;

	/** Shows the new rows once the running task has delivered its page. */
	private final Runnable loadWatcher = new Runnable() {
		@Override
		public void run() {
			if (currentTask.isCancelled()) {
				loading = false;
			} else if (currentTask.getStatus() != AsyncTask.Status.FINISHED) {
				handler.postDelayed(this, WATCH_INTERVAL_MS);
			} else {
				loading = false;
				exhausted = list.size() == sizeBeforeLoad;
				rowsShown.update();
			}
		}
	};

	public PagedListController(ListView listView, ListAdapter adapter, BatchingList list) {
		this.listView = listView;
		this.adapter = adapter;
		this.list = list;
		rowsShown = new RowsShown();
		listView.setAdapter(rowsShown);
		listView.setOnScrollListener(this);
	}

	/** Loads the first page through the callback. */
	public void setLoaderCallback(TaskLoaderCallback loaderCallback) {
		this.loaderCallback = loaderCallback;
		loadNextPage();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * The task of the latest page, or null before the first.
	 */
	public Task getCurrentTask() {
		return currentTask;
	}

	/**
	 * Drops the loaded pages, stops a load that is running and loads the first page again.
	 */
	public void refresh() {
		handler.removeCallbacks(loadWatcher);
		if (currentTask != null) {
			currentTask.cancel(true);
		}
		loading = false;
		list.clear();
		exhausted = false;
		rowsShown.update();
		loadNextPage();
	}

	private void loadNextPage() {
		if (loaderCallback == null) {
			return;
		}
		sizeBeforeLoad = list.size();
		currentTask = loaderCallback.onCreateLoader();
		loading = true;
		currentTask.execute();
		handler.post(loadWatcher);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& currentTask != null && !loading && !exhausted) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The adapter's rows as of its last change notice or the last page loaded. A task's listener
	 * grows the list before anyone tells the adapter; the list view is shown the new rows only
	 * when the controller sees that the task has ended.
	 */
	private class RowsShown extends BaseAdapter {
		private int count;

		RowsShown() {
			count = adapter.getCount();
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					update();
				}

				@Override
				public void onInvalidated() {
					count = adapter.getCount();
					notifyDataSetInvalidated();
				}
			});
		}

		void update() {
			count = adapter.getCount();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapter.getView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}
	}
}
