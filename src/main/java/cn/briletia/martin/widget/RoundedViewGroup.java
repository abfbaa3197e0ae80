package cn.briletia.martin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content is clipped to a rectangle with rounded corners. Each corner is square,
 * slightly rounded or largely rounded.
 */
public class RoundedViewGroup extends FrameLayout {
	private final float smallRadius;
	private final float largeRadius;
	/** x and y radius of the top-left, top-right, bottom-right and bottom-left corners. */
	private final float[] radii = new float[8];
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundedViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		smallRadius = 6 * density;
		largeRadius = 24 * density;
		setCornersRounded();
	}

	/**
	 * @param corners top-left, top-right, bottom-right and bottom-left: true for a large corner,
	 *            false for a slightly rounded one
	 */
	public void setLargeCorner(boolean[] corners) {
		float[] r = new float[4];
		for (int i = 0; i < 4; i++) {
			r[i] = i < corners.length && corners[i] ? largeRadius : smallRadius;
		}
		setCorners(r[0], r[1], r[2], r[3]);
	}

	public void setCornersSquare() {
		setCorners(0, 0, 0, 0);
	}

	public void setCornersRounded() {
		setCorners(smallRadius, smallRadius, smallRadius, smallRadius);
	}

	/**
	 * Large top-right and bottom-left corners, the other two square.
	 */
	public void roundTopRightBottomLeft() {
		setCorners(0, largeRadius, 0, largeRadius);
	}

	/**
	 * Large top-left and bottom-right corners, the other two square.
	 */
	public void roundTopLeftBottomRight() {
		setCorners(largeRadius, 0, largeRadius, 0);
	}

	private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		float[] r = { topLeft, topRight, bottomRight, bottomLeft };
		for (int i = 0; i < 4; i++) {
			radii[2 * i] = r[i];
			radii[2 * i + 1] = r[i];
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		clip.reset();
		bounds.set(0, 0, getWidth(), getHeight());
		clip.addRoundRect(bounds, radii, Path.Direction.CW);
		int saved = canvas.save();
		canvas.clipPath(clip);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
