/*
 * Draws a five-star rating. buildStar traces each star into one shared Path. onDraw first paints
 * all five grey, then paints them again in amber under a clip as wide as the progress, so a partly
 * filled star is amber on the left and grey on the right. setProgress clamps the value and asks
 * for the redraw.
 */
package cn.briletia.martin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, filled from the left by the progress: ten per star, so 35 fills three and a half.
 */
public class StarRatingBar extends View {
	private static final int STARS = 5;
	private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private float progress;

	public StarRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		empty.setColor(Color.rgb(204, 204, 204));
		filled.setColor(Color.rgb(255, 179, 0));
	}

	public void setProgress(float progress) {
		// Clamped to 0..50, so 62 becomes 50 and -3 becomes 0.
		this.progress = Math.max(0, Math.min(10 * STARS, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 16 dp per star, which is 160 by 32 px at density 2, unless the parent's measure
		// specs limit it.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The star size fits both the height and a fifth of the width: a 200 by 30 px view gives
		// 30.
		float size = Math.min(getHeight(), getWidth() / (float) STARS);
		// With size 30 and progress 35, the clip ends at 105 px, which is three and a half stars.
		float filledWidth = size * progress / 10;
		for (int i = 0; i < STARS; i++) {
			buildStar(size * i + size / 2, getHeight() / 2f, size / 2);
			canvas.drawPath(star, empty);
		}
		int saved = canvas.save();
		canvas.clipRect(0, 0, filledWidth, getHeight());
		for (int i = 0; i < STARS; i++) {
			buildStar(size * i + size / 2, getHeight() / 2f, size / 2);
			canvas.drawPath(star, filled);
		}
		canvas.restoreToCount(saved);
	}

	/**
	 * A five-pointed star around (cx, cy), its points on a circle of radius r.
	 */
	private void buildStar(float cx, float cy, float r) {
		star.reset();
		for (int i = 0; i < 10; i++) {
			// Ten vertices 36 degrees apart, starting straight up. Even ones are the outer points
			// on radius r, and odd ones are the inner corners at 0.4 r.
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float radius = i % 2 == 0 ? r : r * 0.4f;
			float x = cx + (float) (radius * Math.cos(angle));
			float y = cy + (float) (radius * Math.sin(angle));
			if (i == 0) {
				star.moveTo(x, y);
			} else {
				star.lineTo(x, y);
			}
		}
		star.close();
	}
}
