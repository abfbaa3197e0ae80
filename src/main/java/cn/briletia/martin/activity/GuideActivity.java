/*
 * Shows a swipeable introduction with one page per entry in PAGE_IMAGES and a circle indicator
 * bound to the pager. Only the last page shows its start and login buttons. start opens
 * ButterflyActivity; login opens ButterflyActivity and then RegistActivity. Either button closes
 * the guide. Back key presses and touches that reach the activity itself are consumed.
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

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.profile.RegistActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private static final int PAGE_IMAGES[] = new int[]{
		R.drawable.staff,
		R.drawable.staff,
		R.drawable.staff,
	};
	
	/**
	 * Empty until setupPager replaces it with one view per image. Pages are built before the
	 * adapter is attached.
	 */
	View[] pages = new View[0];
	PagerAdapter pagerAdapter = new GuidePagerAdapter(this);
	
	/**
	 * An image id of 0 keeps the layout's own image. Both buttons get this activity as their
	 * listener on every page, but they are visible only when last is true.
	 */
	private View createPage(int image, boolean last) {
		View view = inflater.inflate(R.layout.view_guide_page, null);
		if (image != 0) {
			((ImageView) view.findViewById(R.id.image)).setImageResource(image);
		}
		View start = view.findViewById(R.id.start);
		start.setVisibility(last ? View.VISIBLE : View.GONE);
		start.setOnClickListener(this);
		View login = view.findViewById(R.id.login);
		login.setVisibility(last ? View.VISIBLE : View.GONE);
		login.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Starts each class in the given order, so the last one ends up on top, then finishes so the
	 * guide does not stay in the back stack.
	 */
	private void startActivities(Class...cls){
		this.overridePendingTransition(R.anim.alpha_to_transparent, R.anim.alpha_to_solid);
		for (int i = 0; i < cls.length; i++) {
			this.startActivity(new Intent(this, cls[i]));
		}
		this.finish();
	}
	
	private void setupPager() {
		pages = new View[PAGE_IMAGES.length];
		for (int i = 0; i < PAGE_IMAGES.length; i++)
			this.pages[i] = this.createPage(PAGE_IMAGES[i], i == PAGE_IMAGES.length - 1);
		this.pager = (ViewPager) this.findViewById(R.id.pager2);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setCurrentItem(0);
		// A page margin of 20 dp, converted to pixels for this display.
		this.pager.setPageMargin(DisplayUtils.dpToPx(this.context, 20F));
		this.indicator = (CirclePageIndicator) findViewById(R.id.indicator2);
		this.indicator.setViewPager(this.pager);
	}

	@Override
	protected void initViews() {
		this.context = this;
		this.inflater = LayoutInflater.from(context);
		this.setupPager();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_guide;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			startActivities(
					ButterflyActivity.class,
					RegistActivity.class
					);
			break;
		case R.id.start:
			startActivities(
					ButterflyActivity.class
					);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so it neither closes the guide nor reaches the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
