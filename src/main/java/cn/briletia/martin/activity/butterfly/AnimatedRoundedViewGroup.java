/*
 * Sizes a rounded view group from one driving value: the width takes the value itself, and the
 * height is the value times a scale from 1.0 to 1.22, chosen by where the value sits between two
 * bounds. The current size is read back from the layout params.
 */
package cn.briletia.martin.activity.butterfly;

import android.content.Context;
import android.util.AttributeSet;

import cn.briletia.martin.widget.RoundedViewGroup;

public class AnimatedRoundedViewGroup extends RoundedViewGroup implements MarkReadListener{

	private float minScale = 1.0f;
	private float maxScale = 1.22f;
	final ButterflyLayout host;
	
	public AnimatedRoundedViewGroup(ButterflyLayout owner, Context context) {
		this(owner, context, (AttributeSet)null);
	}
	
	public AnimatedRoundedViewGroup(ButterflyLayout owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		host = owner;
	}
	
	@Override
	public void updateSize(float x, float y, float value) {
		float min = Math.min(x, y);
	    float max = Math.max(x, y);
	    float factor;
	    if(min == max)
	        factor = 0.0f;
	    else
	        factor = (value - min) / (max - min);
	    getLayoutParams().width = (int)value;
	    // Example: x=100, y=200, value=150 gives factor 0.5, scale 1.11 and height (int)166.5 =
	    // 166. Equal bounds give scale 1.0. The factor is not clamped, so a value outside the
	    // bounds pushes the scale past that range.
	    factor = minScale + factor * (maxScale - minScale);
	    getLayoutParams().height = (int)(value * factor);
	}

	@Override
	public int getCurHeight() {
		return getLayoutParams().height;
	}

	@Override
	public int getCurWidth() {
		return getLayoutParams().width;
	}
}
