/*
 * Pages a ViewPager through an array of ready-made views. A page's view is added to the container
 * when the pager asks for it and removed when the pager drops it.
 */
package cn.briletia.martin.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the guide's pages; the array is read on each call, since setupPager replaces it.
 */
class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every other method reads pages through this, so a subclass can override it to page over
	 * another array.
	 */
	View[] getPages() {
		return activity.pages;
	}

	@Override
	public int getCount() {
		return getPages().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(getPages()[position]);
		return getPages()[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
