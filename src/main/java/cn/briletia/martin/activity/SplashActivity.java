/*
 * Shows a splash screen and, after a fixed delay, sends the user to city selection or into the
 * app. onCreate posts this activity's own run for 2500 ms later. run opens city selection when
 * there is no current city, and that screen's result always continues into enterApp. enterApp
 * shows the guide on the first launch of each app version, otherwise the main page, and finishes.
 */
package cn.briletia.martin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.util.AppUtils;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.PrefUtil;

public class SplashActivity extends BaseActivity implements Runnable {
	Context context;
	private Handler handler = new Handler();
	private Runnable hideAdRunnable = new SplashAdRunnable(this);
	View advertView;
	
	private void startCitySelection() {
		Intent i = new Intent(this, ChooseSelectedCity.class);
		i.putExtra("extra_title", "初次使用，请选择城市");
		
		startActivityForResult(i, 0);
	}
	
	private void enterApp() {
		String key = "" + AppUtils.getAppVersion(this);
		// The key includes the app version, e.g. version 12 reads "12been_used", so the guide
		// returns after each version change.
		boolean beenUsed = PrefUtil.getBooleanPref(this, key + "been_used") ; 
		long rankUpdateDate = PrefUtil.getLong(this, "rank_update_date");
		// 记录更新日期存在与否
		if (rankUpdateDate <= 0) {
			PrefUtil.putBoolean(this, "rank_data_clicked", true);
		}

		if (!beenUsed) {
			startActivity(new Intent(this, GuideActivity2.class));
		} else {
			startActivity(new Intent(this, ButterflyActivity.class));
		}
		this.finish();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_splash;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 is handled and the result code is ignored, so even a cancelled city
		// choice enters the app.
		switch(requestCode){
		case 0:
		{
			enterApp();
		}break;
		default:break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.vendor.sdk.StartupAgent.init(this);
		context=this;
		advertView = findViewById(R.id.advert);
		// The advert view starts hidden, and hideAdRunnable is posted after 900 ms only when the
		// view exists.
		if(advertView != null) {
			advertView.setVisibility(View.GONE);
			handler.postDelayed(hideAdRunnable, 900);
		}
		handler.postDelayed(this, 2500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing both callbacks keeps a pending run from launching screens after the splash is
		// gone.
		handler.removeCallbacks(hideAdRunnable);
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		CityManager cm = CityManager.getInstance(this);
		// 首次使用时先选择城市
		if(cm.getCurrentCity() == null){
			startCitySelection();
		} else {
			enterApp();
		}
	}
}
