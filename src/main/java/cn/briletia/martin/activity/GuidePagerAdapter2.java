package cn.briletia.martin.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the guide's pages; the array is read on each call, since setupPager replaces it.
 */
class GuidePagerAdapter2 extends PagerAdapter {
	final GuideActivity2 activity;

	GuidePagerAdapter2(GuideActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pages[position]);
		return activity.pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
