package cn.briletia.martin.activity.recorder;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the dialog's prebuilt page views to the ViewPager. Each view is added to the container
 * when instantiated and removed when destroyed, and the view itself is the page key, which
 * isViewFromObject checks by identity.
 */
class TeachPagerAdapter extends PagerAdapter {
	TeachPagerAdapter(RecorderTeachDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.pageViews.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Negative positions fall back to page 0.
		if (position < 0)
			position = 0;
		if (position > dialog.pageViews.length)
			position = 0;
		container.addView(dialog.pageViews[position]);
		return dialog.pageViews[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	final RecorderTeachDialog dialog;
}
