/*
 * Applies one repeat count to an animation. For an AnimationSet the count goes on each child
 * rather than on the set itself, and a null animation is ignored.
 */
package cn.briletia.martin.util;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.List;

public class AnimationUtil {
	public static void setRepeatCountAll(Animation animation, int repeatCount) {
		if(animation != null) {
			if (animation instanceof AnimationSet) {
				AnimationSet animationSet = (AnimationSet) animation;
				List<Animation> animations = animationSet.getAnimations();
				
				if(animations != null) {
					for(Animation a : animations) {
						a.setRepeatCount(repeatCount);
					}
				}
			} else {
				animation.setRepeatCount(repeatCount);
			}
		}
	}
}
