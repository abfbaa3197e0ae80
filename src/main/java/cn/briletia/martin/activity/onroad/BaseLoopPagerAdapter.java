/*
 * Base for the timeline's loop pager adapters. It keeps the owning activity for subclasses and
 * forwards the loop callback's destroyPage to the standard destroyItem, ignoring the dummy flag.
 */
package cn.briletia.martin.activity.onroad;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import cn.briletia.martin.widget.loopviewpager.LoopPagerItemCallback;

abstract class BaseLoopPagerAdapter extends PagerAdapter implements
		LoopPagerItemCallback {
	final TimeLineActivity owner;

	BaseLoopPagerAdapter(TimeLineActivity owner) {
		this.owner = owner;
	}

	@Override
	public void destroyPage(ViewGroup container, int position, boolean dummy,
			Object view) {
		destroyItem(container, position, view);
	}
}
