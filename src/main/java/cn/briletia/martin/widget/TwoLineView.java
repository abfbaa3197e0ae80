package cn.briletia.martin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a title line over a smaller summary line, set in a layout with android:title and
 * android:summary. Both lines take the row's state, so a title colour list can show it disabled.
 */
public class TwoLineView extends LinearLayout {
	private static final int[] ATTRS = { android.R.attr.title, android.R.attr.summary };
	private final TextView titleView;
	private final TextView summaryView;

	public TwoLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.BLACK);
		titleView.setDuplicateParentStateEnabled(true);
		addView(titleView);
		summaryView = new TextView(context);
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		summaryView.setTextColor(Color.GRAY);
		summaryView.setDuplicateParentStateEnabled(true);
		addView(summaryView);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		titleView.setText(a.getText(0));
		CharSequence summary = a.getText(1);
		a.recycle();
		summaryView.setText(summary);
		summaryView.setVisibility(summary == null ? GONE : VISIBLE);
	}

	public CharSequence getTitle() {
		return titleView.getText();
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleColor(ColorStateList colors) {
		titleView.setTextColor(colors);
	}
}
