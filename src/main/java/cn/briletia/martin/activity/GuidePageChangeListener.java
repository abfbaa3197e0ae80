package cn.briletia.martin.activity;

import android.support.v4.view.ViewPager;

import cn.briletia.martin.pad.R;

/**
 * The last page of GuideActivity2 has no start button: turning to it leaves the guide as the
 * start button does, once.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity2 activity;

	GuidePageChangeListener(GuideActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == activity.pages.length - 1 && !activity.guideShown) {
			activity.guideShown = true;
			activity.onClick(activity.pages[position].findViewById(R.id.start));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
