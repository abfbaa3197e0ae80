package cn.briletia.martin.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages form a loop: swiping past the last page comes to the first and back.
 * Items set and page-change positions are those of the real pages of the adapter given; the pager
 * shows them through a LoopPagerAdapterWrapper and, once a swipe has settled on a boundary copy,
 * jumps without animation to the real page it copies.
 */
public class LoopViewPager extends ViewPager {
	private LoopPagerAdapterWrapper loopAdapter;
	private OnPageChangeListener outerListener;

	private final OnPageChangeListener innerListener = new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			if (outerListener != null && loopAdapter != null) {
				outerListener.onPageScrolled(loopAdapter.toRealPosition(position), offset, offsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (outerListener != null && loopAdapter != null) {
				outerListener.onPageSelected(loopAdapter.toRealPosition(position));
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.getRealCount() > 1) {
				int position = LoopViewPager.super.getCurrentItem();
				if (position == 0 || position == loopAdapter.getCount() - 1) {
					LoopViewPager.super.setCurrentItem(loopAdapter.toRealPosition(position) + 1, false);
				}
			}
			if (outerListener != null) {
				outerListener.onPageScrollStateChanged(state);
			}
		}
	};

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(innerListener);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		loopAdapter = new LoopPagerAdapterWrapper(adapter);
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	/**
	 * The adapter the pager shows; tell it, not the real adapter, when the pages changed.
	 */
	public LoopPagerAdapterWrapper getLoopPagerAdapter() {
		return loopAdapter;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		boolean looping = loopAdapter != null && loopAdapter.getRealCount() > 1;
		super.setCurrentItem(looping ? item + 1 : item, smoothScroll);
	}

}
