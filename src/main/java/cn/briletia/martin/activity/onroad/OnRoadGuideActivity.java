/*
 * Shows a vertical-swipe guide made of one slide per guide image followed by an empty page.
 * Flinging up or tapping the starter advances currentPage and the flipper together, and flinging
 * down goes back. Animation callbacks block touches while a page slides in, show the bottom bar
 * only on page 1, and call finishGuide when the empty page finishes sliding in. finishGuide
 * records the guide as seen and opens OnRoadStartPage.
 */
package cn.briletia.martin.activity.onroad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.PrefUtil;

/**
 * 一个提供指引信息的Activity，可通过Fling手势切换指引显示的页面.
 * 
 * 
 */
public class OnRoadGuideActivity extends BaseFrameActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		Animation.AnimationListener {

	private ViewFlipper guideFlipper;
	private GestureDetector gestureDetector;

	private Animation flipDownInAnim;
	private Animation flipDownOutAnim;
	private Animation flipUpInAnim;
	private Animation flipUpOutAnim;

	/**
	 * Set to false while an in-animation runs, so onTouchEvent consumes touches and no second
	 * fling can start mid-flip.
	 */
	private boolean touchEnabled = true;
	
	private int[] guideImages = {
			 R.drawable.onroad_guide0,R.drawable.onroad_guide1,
	};
	/**
	 * Index of the visible flipper child, kept by hand alongside the flipper. With two images it
	 * ranges from 0 to 2, and 2 is the empty page.
	 */
	private int currentPage = 0;

	private void addGuidePages(ViewFlipper flipper) {
		for (int i = 0; i < guideImages.length; ++i) {
			int imageId = guideImages[i];
			View guideSlide = getLayoutInflater().inflate(
					R.layout.flipper_imageview, null);

			((ImageView) guideSlide.findViewById(R.id.img_onroad_guide))
					.setBackgroundResource(imageId);
			ImageView startButton = ((ImageView) guideSlide
					.findViewById(R.id.ic_starter));
			ImageView slide = ((ImageView) guideSlide.findViewById(R.id.ic_slide));

			// The first slide shows only the slide hint and every later slide shows only the
			// starter button.
			startButton.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			slide.setVisibility(i == 0 ? View.VISIBLE : View.GONE);

			flipper.addView(guideSlide);
		}

		// A blank last child, so flipping past the last image animates to nothing before the guide
		// closes.
		View emptyPage = new View(this);
		flipper.addView(emptyPage);
	}

	private void loadAnimations() {
		flipDownInAnim = AnimationUtils.loadAnimation(this,
				R.anim.flip_down_in);
		flipDownOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.flip_down_out);

		flipUpInAnim = AnimationUtils.loadAnimation(this,
				R.anim.flip_up_in);
		flipUpOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.flip_up_out);

		// All four animations report to this activity, and the callbacks tell in from out by
		// object identity.
		flipDownInAnim.setAnimationListener(this);
		flipDownOutAnim.setAnimationListener(this);
		flipUpInAnim.setAnimationListener(this);
		flipUpOutAnim.setAnimationListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setCustomTitleLayout(R.layout.widget_onroad_titleview);
		setBottomVisible(false);
		guideFlipper = (ViewFlipper) findViewById(R.id.flipper);
		gestureDetector = new GestureDetector(this, this);
		loadAnimations();
		addGuidePages(guideFlipper);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_onroad_guide;
	}

	private void finishGuide() {
		startActivity(new Intent(OnRoadGuideActivity.this,
				OnRoadStartPage.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// This flag is the one OnRoadStartPage reads to decide whether to launch the guide again.
		PrefUtil.putBoolean(this, "onroad_guide_used", true);
		finish();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == flipDownInAnim || animation == flipUpInAnim) {
			touchEnabled = true;
			// currentPage has already been updated when the flip starts, so this tests the page
			// that just arrived.
			if(currentPage==0){
				setBottomVisible(false);
			}else if(currentPage==1){
				setBottomVisible(true);
			}else{
				finishGuide();
			}
		}

	}

	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onAnimationStart(Animation animation) {
		if (animation == flipDownInAnim || animation == flipUpInAnim) {
			touchEnabled = false;
			// Hides the bottom bar as soon as the empty page starts sliding in, not after it
			// finishes.
			if(animation == flipDownInAnim && currentPage==2){
				setBottomVisible(false);
			}
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_starter:
			//点击imageview来翻页
			currentPage++;
			guideFlipper.showNext();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A vertical travel of more than 120 pixels counts as a flip. An upward swipe gives a
		// negative difference, for example 500 to 300 gives -200 and advances.
		if (e2.getY() - e1.getY() < -120.0F) {
			// bottom to top
			guideFlipper.setInAnimation(flipDownInAnim);
			guideFlipper.setOutAnimation(flipDownOutAnim);

			if (currentPage <= 1) {
				if(currentPage==1){
					// Sets 500 ms on the shared animation objects only when going from page 1 to
					// the empty page, and that duration stays in place for every later upward
					// flip.
					flipDownInAnim.setDuration(500L);
					flipDownOutAnim.setDuration(500L);
				}
				currentPage++;
				guideFlipper.showNext();
				
			}
		} else if (e2.getY() - e1.getY() > 120.0F) {
			// top to bottom
			guideFlipper.setInAnimation(flipUpInAnim);
			guideFlipper.setOutAnimation(flipUpOutAnim);
			if (currentPage > 0) {
				currentPage--;
				guideFlipper.showPrevious();
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return true;
		} else {
			return gestureDetector.onTouchEvent(event);
		}
	}
	
	@Override
	protected int getBackgroundStyle() {
		return 1;
	}
}
