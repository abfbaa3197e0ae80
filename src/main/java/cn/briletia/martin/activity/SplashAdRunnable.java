/*
 * Reveals the splash advertisement by putting the configured splash drawable into the ad image
 * view and fading in the activity's advert container. It must run on the main thread because it
 * touches views.
 */
package cn.briletia.martin.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.GlobalConfigManager;

class SplashAdRunnable implements Runnable {
	final SplashActivity activity;
	
	SplashAdRunnable(SplashActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		ImageView image = (ImageView) this.activity.findViewById(R.id.ad_image);
		Drawable drawable = GlobalConfigManager.getInstance(activity.context).getSplashDrawable();
		// Nothing changes unless a splash drawable is configured and both views exist, so the
		// advert keeps whatever state it had.
		if ((drawable != null) && (image != null) && (activity.advertView != null)) {
			image.setImageDrawable(drawable);
			Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.alpha_to_full_solid);
			activity.advertView.startAnimation(animation);
			activity.advertView.setVisibility(View.VISIBLE);
		}
	}
}
