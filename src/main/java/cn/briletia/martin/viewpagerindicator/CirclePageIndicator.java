/*
 * Draws one dot per adapter page, each dot four radii apart and the row centred horizontally, and
 * fills the dot of the page last reported through onPageSelected. Until setViewPager is called the
 * view measures no dots and draws nothing. The page count is read from the adapter on each measure
 * and each draw.
 */
package cn.briletia.martin.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius of 4 dp; at density 2 this is 8 px, with a stroke of about 2.7 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(radius / 3);
		stroke.setColor(Color.GRAY);
		fill.setColor(Color.WHITE);
	}

	/**
	 * Follows the pager's pages; this takes the pager's page-change listener.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Setting this replaces any listener the pager had before.
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		// The width depends on the page count, so a new layout is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// Each dot takes four radii, its diameter plus a gap of one diameter: 5 pages at radius 8
		// give 160 px plus padding.
		int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 4 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float step = radius * 4;
		// Centre of the first dot: a width of 200 with 5 pages and a step of 32 gives
		// (200-160)/2+16 = 36, so the centres are 36, 68, 100, 132 and 164.
		float left = (getWidth() - count * step) / 2 + step / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (i == current) {
				// The fill is drawn before the outline, so the gray ring stays visible on the
				// current dot.
				canvas.drawCircle(cx, cy, radius, fill);
			}
			canvas.drawCircle(cx, cy, radius, stroke);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
