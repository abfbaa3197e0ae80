/*
 * Draws a green outline, two dp thick, along the edges of its bounds.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Outlines the part of the photo that is kept for recognition.
 */
class BorderView extends View {
	private Paint paint = new Paint();

	BorderView(Context context) {
		super(context);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the path, so the rectangle is inset by half its width to keep
		// the line inside the view.
		float inset = paint.getStrokeWidth() / 2;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
	}
}
