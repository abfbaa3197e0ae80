/*
 * Animation listener for the timeline. When an animation ends, it hides the header animation image
 * on the centre page, if that page and image exist. Start and repeat events are ignored.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;
import android.view.animation.Animation;

import cn.briletia.martin.pad.R;

class FooterAnimationListener implements Animation.AnimationListener {

	final TimeLineActivity owner;

	FooterAnimationListener(TimeLineActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Centre pages that have not been created yet are null in pageViews, hence the checks.
		View page = owner.pageViews[owner.centerPosition];
		if (page != null) {
			View animImage = page.findViewById(R.id.header_anim_image);
			if (animImage != null) {
				animImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
