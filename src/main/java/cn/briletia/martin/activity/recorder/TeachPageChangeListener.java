/*
 * Keeps the tutorial's scroll arrows in step with the page: on each selected page, it hides the
 * left arrow on the first page and the right arrow on the last.
 */
package cn.briletia.martin.activity.recorder;

import android.support.v4.view.ViewPager;
import android.view.View;

class TeachPageChangeListener implements
		ViewPager.OnPageChangeListener {

	TeachPageChangeListener(RecorderTeachDialog dialog, View leftButton,
			View rightButton) {
		this.dialog = dialog;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		boolean showLeft = true;
		boolean showRight = true;
		// Reads the pager's current item rather than position. With 4 pages, p 0 hides left, p 3
		// hides right, and p 1 or 2 shows both.
		int p = dialog.pager.getCurrentItem();
		if (p <= 0)
			showLeft = false;
		else if (p >= dialog.pageViews.length - 1)
			showRight = false;
		leftButton.setVisibility(!showLeft ? View.INVISIBLE : View.VISIBLE);
		rightButton.setVisibility(!showRight ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	final RecorderTeachDialog dialog;
	final View leftButton;
	final View rightButton;
}
