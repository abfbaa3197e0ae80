/*
 * Pull-to-refresh listener for one timeline page. It reloads that page's day through the
 * activity's loadTrack, passing the pulled list view so the load can be tied to that view.
 */
package cn.briletia.martin.activity.onroad;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class PageRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final TimelinePagerAdapter owner;
	final long pageTime;

	PageRefreshListener(TimelinePagerAdapter owner, long pageTime) {
		this.owner = owner;
		this.pageTime = pageTime;
	}

	@Override
	public void onRefresh(PullToRefreshBase view) {
		owner.owner.loadTrack(pageTime, true, true,
				(PullToRefreshListView) view);
	}

}
