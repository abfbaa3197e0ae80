package cn.briletia.martin.widget.loopviewpager;

import android.view.ViewGroup;

/**
 * Implemented by the adapter of a LoopViewPager to build the two boundary pages of the loop, which
 * show the same day as the page at the other end while a real page view can only have one parent.
 */
public interface LoopPagerItemCallback {
	/**
	 * @param position the real page shown
	 * @param dummy true for a boundary copy
	 */
	Object instantiatePage(ViewGroup container, int position, boolean dummy);

	void destroyPage(ViewGroup container, int position, boolean dummy, Object page);
}
