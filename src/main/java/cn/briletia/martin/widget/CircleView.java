/*
 * Draws a full gray ring as the track and a green arc over it. Both have a stroke one tenth of the
 * view's smaller side and are centred in the view. Sizes are worked out again on every draw.
 */
package cn.briletia.martin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress, 0 to 1.
 */
public class CircleView extends View {
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		track.setStyle(Paint.Style.STROKE);
		track.setColor(Color.rgb(221, 221, 221));
		arc.setStyle(Paint.Style.STROKE);
		arc.setColor(Color.rgb(67, 160, 71));
	}

	/**
	 * Values outside 0 to 1 are clamped.
	 */
	public void setProgress(float progress) {
		// For example, 1.3 becomes 1 and -0.2 becomes 0.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		track.setStrokeWidth(stroke);
		arc.setStrokeWidth(stroke);
		// The oval is inset by half the stroke so the stroke stays inside the view; a 100x100 view
		// with a 10 px stroke gets the oval from 5 to 95.
		oval.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
				(getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
		canvas.drawOval(oval, track);
		// -90 degrees starts at twelve o'clock; a progress of 0.25 sweeps 90 degrees to three
		// o'clock.
		canvas.drawArc(oval, -90, 360 * progress, false, arc);
	}
}
