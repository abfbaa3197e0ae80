package cn.briletia.martin.activity.butterfly;

import android.os.Bundle;

/**
 * What one page of a ButterflyFragmentLayout shows: the number of item frames and, for each
 * frame, a fragment class with its arguments. Index -1 stands for the page's whole frame, used
 * while the count is 0. The fragments here show the text that getText gives.
 */
public abstract class PageData {
	/**
	 * The fragment class of the secondary view of an open item; null when the page has none.
	 */
	Class<?> secondaryFragments;
	final ButterflyLayout layout;

	PageData(ButterflyLayout layout) {
		this.layout = layout;
	}

	public abstract int getCount();

	public Class<?> getFragmentClass(int index) {
		return SummaryFragment.class;
	}

	public Bundle getArgs(int index) {
		return SummaryFragment.createArgs(getText(index));
	}

	public Class<?> getSecondaryFragmentClass(int index) {
		return secondaryFragments;
	}

	public Bundle getSecondaryArgs(int index) {
		return SummaryFragment.createArgs(getSecondaryText(index));
	}

	protected String getText(int index) {
		return null;
	}

	protected String getSecondaryText(int index) {
		return getText(index);
	}
}
