/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): its published
 * build is an apklib of sources and lacks setShowRefreshTextWhenEmpty, which the app calls. A
 * small working replacement with the members the app calls: a header line above a refreshable
 * view; pulling the view down from its top past a threshold and letting go starts a refresh and
 * tells the OnRefreshListener, and onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	private final TextView header;
	private final View refreshableView;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener listener;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在刷新...";
	private CharSequence lastUpdatedLabel;
	private boolean refreshing;
	private boolean showRefreshTextWhenEmpty;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view shows its first row at its top, so a pull can start.
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * Whether the refreshable view has nothing to show.
	 */
	protected abstract boolean isContentEmpty();

	public View getRefreshableView() {
		return refreshableView;
	}

	/**
	 * DISABLED stops new pulls; a refresh already running goes on.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		updateHeader(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		updateHeader(0);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		updateHeader(0);
	}

	public void setPullLabel(CharSequence label, Mode mode) {
		pullLabel = label;
		updateHeader(0);
	}

	public void setRefreshingLabel(CharSequence label, Mode mode) {
		refreshingLabel = label;
		updateHeader(0);
	}

	public void setReleaseLabel(CharSequence label, Mode mode) {
		releaseLabel = label;
	}

	/**
	 * When set, an empty view shows the pull label in the header, so it can be seen that a pull
	 * loads it.
	 */
	public void setShowRefreshTextWhenEmpty(boolean show) {
		showRefreshTextWhenEmpty = show;
		updateHeader(0);
	}

	/**
	 * Shows the header for the state: refreshing, pulled by this many pixels, or at rest.
	 */
	protected void updateHeader(int pulled) {
		CharSequence label = null;
		if (refreshing) {
			label = refreshingLabel;
		} else if (pulled > 0) {
			label = pulled >= threshold ? releaseLabel : pullLabel;
		} else if (showRefreshTextWhenEmpty && mode != Mode.DISABLED && isContentEmpty()) {
			label = pullLabel;
		}
		if (label == null) {
			header.setVisibility(GONE);
			return;
		}
		header.setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
		header.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPull() ? event.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			return downY >= 0 && event.getY() - downY > touchSlop && isReadyForPull();
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0 || mode == Mode.DISABLED || refreshing) {
			return false;
		}
		int pulled = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			updateHeader(Math.max(pulled, 0));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (event.getAction() == MotionEvent.ACTION_UP && pulled >= threshold) {
				refreshing = true;
				updateHeader(0);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else {
				updateHeader(0);
			}
			return true;
		default:
			return true;
		}
	}
}
