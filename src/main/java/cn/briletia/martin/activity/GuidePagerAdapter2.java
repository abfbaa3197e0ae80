/*
 * Sends every page lookup of the parent adapter to GuideActivity2's array.
 */
package cn.briletia.martin.activity;

import android.view.View;

/**
 * GuidePagerAdapter over the pages of GuideActivity2.
 */
class GuidePagerAdapter2 extends GuidePagerAdapter {
	final GuideActivity2 activity2;

	GuidePagerAdapter2(GuideActivity2 activity) {
		// The parent needs no activity, since getPages is overridden.
		super(null);
		this.activity2 = activity;
	}

	@Override
	View[] getPages() {
		return activity2.pages;
	}
}
