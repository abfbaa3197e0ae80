/*
 * Supplies the timeline's day pages to the loop pager. Each position maps to a day counted back
 * from baseDate. Days outside startDate..baseDate get one shared empty view; other days reuse a
 * cached page view from pageViews or spareViews and a per-day TimeLineAdapter stored in
 * owner.pageMap. instantiateItem also starts the first track load with the header animation for
 * the centre page, while pull-to-refresh reloads go through PageRefreshListener.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class TimelinePagerAdapter extends BaseLoopPagerAdapter {
	/**
	 * A single empty view is shared by all out-of-range pages and detached from its previous
	 * parent before each reuse.
	 */
	private View emptyView;

	TimelinePagerAdapter(TimeLineActivity owner) {
		super(owner);
	}

	/**
	 * pageTime is not used while building the view; day data is bound later through the page's
	 * adapter.
	 */
	private View createPageView(long pageTime) {
		View page = owner.getLayoutInflater().inflate(
				R.layout.page_timeline_pager, null);

		PullToRefreshListView listView = (PullToRefreshListView) page
				.findViewById(R.id.listview);
		((ListView) listView.getRefreshableView()).setDividerHeight(0);
		View footer = owner.getLayoutInflater().inflate(
				R.layout.widget_fake_bottom_bar, null);
		((ListView) listView.getRefreshableView()).addFooterView(footer);

		return page;
	}

	/**
	 * Converts a position to its day: an offset of 2 gives the start of the day two days before
	 * baseDate.
	 */
	private long pageTimeAt(int position) {
		int dayDiff = owner.getOffsetOf(position);
		return DateUtil.startOfDay(DateUtil.addDays(owner.baseDate, -dayDiff));
	}

	private View getEmptyView() {
		if (emptyView == null) {
			emptyView = owner.getLayoutInflater().inflate(
					R.layout.activity_empty, null);
		}
		// Removing the shared view from its old container lets it be added to the new one; any
		// exception here is swallowed.
		try {
			ViewParent parent = emptyView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(emptyView);
			}
		} catch (Exception e) {
		}
		return emptyView;
	}

	@Override
	public int getCount() {
		// The page count is fixed by the size of the activity's pageViews array.
		return owner.pageViews.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// While scrolling to a date, every page reports POSITION_NONE so the pager rebuilds all of
		// them; ResetFlagRunnable clears the flag afterwards.
		return owner.scrollingToDate ? POSITION_NONE : super
				.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Out-of-range positions fall back to page 0.
		if (position < 0 || position > getCount()) {
			position = 0;
		}
		long time = pageTimeAt(position);
		View page;
		// The same-day test keeps startDate's own day even though its midnight is earlier than
		// startDate; days before or after the range show the empty view.
		if (!DateUtil.isSameDay(time, owner.startDate)
				&& (time < owner.startDate || time > owner.baseDate)) {
			page = getEmptyView();
			container.addView(page);
		} else {
			// Page views are created once per position and kept in pageViews for reuse.
			if (owner.pageViews[position] == null) {
				owner.pageViews[position] = createPageView(time);
			}
			page = owner.pageViews[position];

			PullToRefreshListView listView = (PullToRefreshListView) page
					.findViewById(R.id.listview);
			((ListView) listView.getRefreshableView())
					.setSelector(android.R.color.transparent);
			// There is one adapter per day, keyed by the day's start time, so the page and its
			// refresh listener share the day's data.
			TimeLineAdapter adapter = (TimeLineAdapter) owner.pageMap.get(time);
			if (adapter == null) {
				adapter = new TimeLineAdapter(owner, time);
				owner.pageMap.put(time, adapter);
			}
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new PageRefreshListener(this, time));
			owner.refreshPage(time, false);
			// Only the page the timeline opens on, the centre page, starts loadTrack with the header
			// animation. This method never clears pendingReload, so later pages only refresh.
			if (!owner.pendingReload && position == owner.centerPosition) {
				owner.animating[position] = true;
				owner.loadTrack(time, true, true, null);
				owner.pendingReload = true;
			} else {
				owner.refreshPage(time, false);
			}
			container.addView(page);
		}
		return page;
	}

	@Override
	public Object instantiatePage(ViewGroup container, int position,
			boolean dummy) {
		View page;
		long pageTime = pageTimeAt(position);
		// Uses the plain range, without the same-day allowance that instantiateItem applies.
		if (pageTime >= owner.startDate && pageTime <= owner.baseDate) {
			int index;
			// Dummy and real loop pages take separate spare views (index 0 and 1) so both can be
			// attached at once.
			if (dummy) {
				index = 0;
			} else {
				index = 1;
			}
			if (owner.spareViews[index] == null) {
				owner.spareViews[index] = createPageView(pageTime);
			}

			page = owner.spareViews[index];

			if (!owner.pageMap.containsKey(pageTime)) {
				owner.pageMap.put(pageTime, new TimeLineAdapter(owner,
						pageTime));
			}
			// Binds the cached route for the day; no load is started here.
			DayRoute trip = owner.segmentCache.getRoute(pageTime);
			((TimeLineAdapter) owner.pageMap.get(pageTime)).bindTrip(trip);

			PullToRefreshListView listView = (PullToRefreshListView) page
					.findViewById(R.id.listview);
			listView.setAdapter((ListAdapter) owner.pageMap.get(pageTime));
			container.addView(page);
		} else {
			page = getEmptyView();
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object handed back by instantiate is always the page view itself, so it can be
		// removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
