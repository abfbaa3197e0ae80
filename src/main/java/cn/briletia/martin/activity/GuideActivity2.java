/*
 * Three-page first-run guide whose page views createPage builds from their index, with a page
 * change listener attached to the pager. Page 0 shows a centred title image. Page 1 shows another
 * title image and the start button. Page 2 hides its title image. Tapping start stores a flag in
 * preferences for this app version, opens ButterflyActivity and closes the guide.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briletia.common.util.AppUtils;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.PrefUtil;

public class GuideActivity2 extends BaseActivity implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;
	private ViewPager pager;
	
	/**
	 * Empty until setupPager fills it with the three page views.
	 */
	View[] pages = new View[0];
	PagerAdapter pagerAdapter = new GuidePagerAdapter2(this);

	boolean guideShown = false;
	
	/**
	 * Page 1 is the only page on which this method shows the start button and wires its listener.
	 * On page 0 new layout params replace the layout's own, centring the image in its
	 * RelativeLayout parent.
	 */
	private View createPage(int position) {
		View view = inflater.inflate(R.layout.view_guide_page2, null);
		ImageView image = (ImageView)view.findViewById(R.id.title_image);
		if(position==0){
			image.setImageResource(R.drawable.guide_title1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(params);
		}else if(position==2){
			image.setVisibility(View.INVISIBLE);
		} else {
			image.setImageResource(R.drawable.guide_title2);
			View start = view.findViewById(R.id.start);
			start.setVisibility(View.VISIBLE);
			start.setOnClickListener(this);
		}
		return view;
	}
	
	private void startActivities(Class...cls){
		// isFinishing stops a second tap made before finish takes effect from starting
		// ButterflyActivity again and rewriting the flag.
		if(!isFinishing()){
			// The flag is stored under the app version followed by "been_used", the key that
			// SplashActivity reads.
			String version = "" + AppUtils.getAppVersion(this);
			PrefUtil.putBoolean(this, version + "been_used", true);
			this.overridePendingTransition(R.anim.alpha_to_solid, R.anim.alpha_to_transparent);
			for (int i = 0; i < cls.length; i++) {
				this.startActivity(new Intent(this, cls[i]));
			}
			this.finish();
		}
	}
	
	private void setupPager() {
		// Fixed at three to match the three cases in createPage. Index 2 takes the final else-if
		// branch.
		pages = new View[3];
		for (int i = 0; i < pages.length; i++)
			this.pages[i] = this.createPage(i);
		this.pager = (ViewPager) this.findViewById(R.id.pager2);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setCurrentItem(0);
		// A page margin of 20 dp, converted to pixels for this display.
		this.pager.setPageMargin(DisplayUtils.dpToPx(this.context, 20F));
		this.pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	protected void initViews() {
		this.context = this;
		this.inflater = LayoutInflater.from(context);
		this.setupPager();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_guide2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startActivities(
					ButterflyActivity.class
					);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so the guide cannot be left with it.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the activity itself rather than one of its views.
		return true;
	}

}
