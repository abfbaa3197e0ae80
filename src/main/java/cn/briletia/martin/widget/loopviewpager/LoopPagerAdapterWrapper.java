package cn.briletia.martin.widget.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter a LoopViewPager really shows: the real pages with a copy of the last one before the
 * first and a copy of the first one after the last, so a swipe past either end goes on round the
 * loop. Positions here are inner positions; the real page of inner position p is p - 1, wrapped.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
	private final PagerAdapter adapter;

	LoopPagerAdapterWrapper(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	int getRealCount() {
		return adapter.getCount();
	}

	int toRealPosition(int position) {
		int count = getRealCount();
		return count <= 1 ? position : ((position - 1) % count + count) % count;
	}

	private boolean isBoundary(int position) {
		return getRealCount() > 1 && (position == 0 || position == getRealCount() + 1);
	}

	@Override
	public int getCount() {
		return getRealCount() > 1 ? getRealCount() + 2 : getRealCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int real = toRealPosition(position);
		if (isBoundary(position) && adapter instanceof LoopPagerItemCallback) {
			return ((LoopPagerItemCallback) adapter).instantiatePage(container, real, true);
		}
		return adapter.instantiateItem(container, real);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int real = toRealPosition(position);
		if (isBoundary(position) && adapter instanceof LoopPagerItemCallback) {
			((LoopPagerItemCallback) adapter).destroyPage(container, real, true, object);
		} else {
			adapter.destroyItem(container, real, object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return adapter.getItemPosition(object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}
}
