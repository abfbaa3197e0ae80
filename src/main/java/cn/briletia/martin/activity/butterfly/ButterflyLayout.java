package cn.briletia.martin.activity.butterfly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Four pages, one in each quarter: 0 top left, 1 top right, 2 bottom left, 3 bottom right. A
 * page shows its whole frame while it has no items, and otherwise its item frames stacked top to
 * bottom. The id of every frame holds its page and item index (-1 for the whole frame), which
 * getPage and getIndex read back. With secondary views enabled on a page, one item at a time is
 * open: it gets twice the height and shows the secondary view.
 */
public class ButterflyLayout extends ViewGroup {
	static final int PAGE_COUNT = 4;

	private FrameLayout[] pageViews = new FrameLayout[PAGE_COUNT];
	private FrameLayout[] wholeFrames = new FrameLayout[PAGE_COUNT];
	private LinearLayout[] itemBoxes = new LinearLayout[PAGE_COUNT];
	private List[] items = new List[PAGE_COUNT];
	private int[] itemCounts = new int[PAGE_COUNT];
	private int[] openIndexes = new int[PAGE_COUNT];
	private boolean[] secondaryEnabled = new boolean[PAGE_COUNT];
	private ModeTouchListener childClickListener;
	private RankTouchListener animListener;

	private final OnClickListener frameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (childClickListener != null)
				childClickListener.onChildViewClick(v.getId(), v);
		}
	};

	public ButterflyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int page = 0; page < PAGE_COUNT; page++) {
			pageViews[page] = new FrameLayout(context);
			wholeFrames[page] = new FrameLayout(context);
			wholeFrames[page].setId(makeId(page, -1));
			wholeFrames[page].setOnClickListener(frameClickListener);
			itemBoxes[page] = new LinearLayout(context);
			itemBoxes[page].setOrientation(LinearLayout.VERTICAL);
			items[page] = new ArrayList();
			pageViews[page].addView(wholeFrames[page]);
			pageViews[page].addView(itemBoxes[page]);
			addView(pageViews[page]);
		}
	}

	/**
	 * E.g. page 1, item 0 gives 6; the whole frame of page 0 gives 1. Ids are never 0.
	 */
	static int makeId(int page, int index) {
		return (index + 1) * PAGE_COUNT + page + 1;
	}

	public static int getPage(int resId) {
		return (resId - 1) % PAGE_COUNT;
	}

	public static int getIndex(int resId) {
		return (resId - 1) / PAGE_COUNT - 1;
	}

	public View getChildView(int resId) {
		return findViewById(resId);
	}

	/**
	 * Index -1 gives the whole frame; an item index past the item count gives null.
	 */
	public ViewGroup getFrame(int page, int index) {
		if (index < 0)
			return wholeFrames[page];
		return index < itemCounts[page] ? (ViewGroup) items[page].get(index) : null;
	}

	public View getPageView(int page) {
		return pageViews[page];
	}

	public int getItemCount(int page) {
		return itemCounts[page];
	}

	public boolean isSecondaryShown(int page, int index) {
		return secondaryEnabled[page] && index >= 0 && index == openIndexes[page];
	}

	public void setSecondaryEnabled(int page, boolean enabled) {
		secondaryEnabled[page] = enabled;
		updateWeights(page);
	}

	public void setOnViewAnimListener(RankTouchListener listener) {
		animListener = listener;
	}

	public void setOnChildViewClickListener(ModeTouchListener listener) {
		childClickListener = listener;
	}

	/**
	 * Called once the layout is inflated; subclasses bind their pages here.
	 */
	protected void onSetup() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		onSetup();
	}

	/**
	 * Frames are made as needed and kept; those past the count are hidden. The open item goes back
	 * to the first when it is past the count.
	 */
	public void setItemCount(int page, int count) {
		List frames = items[page];
		while (frames.size() < count) {
			AnimatedRoundedViewGroup frame = new AnimatedRoundedViewGroup(this, getContext());
			frame.setId(makeId(page, frames.size()));
			frame.setOnClickListener(frameClickListener);
			itemBoxes[page].addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			frames.add(frame);
		}
		for (int i = 0; i < frames.size(); i++)
			((View) frames.get(i)).setVisibility(i < count ? VISIBLE : GONE);
		wholeFrames[page].setVisibility(count == 0 ? VISIBLE : GONE);
		itemCounts[page] = count;
		if (openIndexes[page] >= count)
			openIndexes[page] = 0;
		updateWeights(page);
	}

	/**
	 * Opens the item after the open one, wrapping to the first. Does nothing unless the page has
	 * secondary views and at least two items.
	 */
	public void setNextOpenView(int page) {
		if (!secondaryEnabled[page] || itemCounts[page] < 2)
			return;
		int closeId = makeId(page, openIndexes[page]);
		openIndexes[page] = (openIndexes[page] + 1) % itemCounts[page];
		int openId = makeId(page, openIndexes[page]);
		updateWeights(page);
		if (animListener != null) {
			animListener.onViewAnim(openId, closeId, 0f);
			animListener.onViewAnim(openId, closeId, 1f);
		}
	}

	private void updateWeights(int page) {
		List frames = items[page];
		for (int i = 0; i < frames.size(); i++) {
			View frame = (View) frames.get(i);
			((LinearLayout.LayoutParams) frame.getLayoutParams()).weight = isSecondaryShown(page, i) ? 2 : 1;
			frame.requestLayout();
		}
	}

	/**
	 * Each page gets half the width and half the height. With no height limit, as in a scroll
	 * view, the layout is as high as it is wide.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
				: MeasureSpec.getSize(heightMeasureSpec);
		int pageWidth = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
		int pageHeight = MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY);
		for (int page = 0; page < PAGE_COUNT; page++)
			pageViews[page].measure(pageWidth, pageHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = (r - l) / 2;
		int pageHeight = (b - t) / 2;
		for (int page = 0; page < PAGE_COUNT; page++) {
			int left = (page % 2) * pageWidth;
			int top = (page / 2) * pageHeight;
			pageViews[page].layout(left, top, left + pageWidth, top + pageHeight);
		}
	}
}
