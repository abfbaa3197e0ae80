/*
 * Entry point of driving mode. On first use it also launches the guide, and it loads pending data.
 * If driving mode is already active it forwards straight to the timeline or time queue. Otherwise
 * it shows a start button. Tapping that button starts ModeService, marks the mode enabled in the
 * saved config, records the start time and opens the timeline with a GPS check. The launch
 * intent's extras are copied onto every forward, so callers can pass data through this page.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.recorder.DrvRecorder;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.onroad.ModeService;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.UrlRouter;

/**
 * 整个DRVOnRoad程序的启动页面.负载职责如下:
 * 
 * 1.通过OnRoadDataManager记录行车的开始时间.
 * 
 * 2.通过startService(ModeService)来启动Service.
 * 
 * 3.启动OnRoadGuideActivity或TimeLineActivity.
 * 
 */
public class OnRoadStartPage extends BaseFrameActivity {

	private View startView;
	private TextView tipsText;

	private OnRoadDataManager recorderManager;

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing timeline forward instead of creating a second
	 * one, and finish() removes this page from the back stack.
	 */
	private void openTimeLine(boolean checkGPS) {
		Intent i = new Intent(this, TimeLineActivity.class);
		i.putExtra("EXTRA_CHECK_GPS_NEEDED", checkGPS);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			i.putExtras(extras);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(i);
		finish();
	}

	/**
	 * EXTRA_REDIRECT_TIMEQUEUE selects TimeQueueActivity instead of TimeLineActivity. Unlike
	 * openTimeLine, no GPS-check extra is added here.
	 */
	private void redirect() {
		Intent intent = getIntent();
		Class tClass = TimeLineActivity.class;
		if (intent.getBooleanExtra("EXTRA_REDIRECT_TIMEQUEUE",
				false)) {
			tClass = TimeQueueActivity.class;
		}
		Intent i = new Intent(this, tClass);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			i.putExtras(extras);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(i);
		finish();
	}

	@Override
	protected void initViews() {
		boolean used = PrefUtil.getBooleanPref(this, "onroad_guide_used");

		// The guide is started on top, but setup below still runs, so this page lies beneath the
		// guide.
		if (!used) {
			startActivity(new Intent(OnRoadStartPage.this,
					OnRoadGuideActivity.class));
		}

		recorderManager = OnRoadDataManager.getInstance(this);
		// Called before isOnRoad is checked, so the decision below reflects freshly fetched data.
		recorderManager.fetchPendingData();

		// 已在行车模式中时直接显示timeline。
		if (recorderManager.isOnRoad()) {
			// In this branch super.initViews and the view setup are skipped, because the activity
			// finishes right away.
			redirect();
		} else {
			super.initViews();

			setCustomTitleLayout(R.layout.widget_onroad_titleview);
			addTitleBarButton(R.id.help, R.drawable.btn_help_white);
			addBottomButton(R.id.rec, R.drawable.btn_rec);

			tipsText = (TextView) findViewById(R.id.text_tips);
			startView = findViewById(R.id.image_onroad_start);

			tipsText.setText("点击开始");
			startView.setOnClickListener(this);

		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_onroad_startpage;
	}



	/**
	 * 主页面的按扭事件.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rec:
			startActivity(new Intent(this, DrvRecorder.class));
			break;
		case R.id.help:
			UrlRouter.open(this, "http://short.example/7i", "help_title", 1);
			break;
		case R.id.image_onroad_start:
			startService(new Intent(this, ModeService.class));
			AppConfig config = GlobalConfigManager.getInstance(this).getConfig();
			if (config != null) {
				config.setOnRoadEnabled(true);
			}
			// The config is saved whether or not getConfig returned one.
			GlobalConfigManager.getInstance(this).saveConfig(config);

			// 记录本次行车的开始时间
			recorderManager.setStartTime(System.currentTimeMillis());

			LogManager.getInstance(this).logEvent("OPEN_ONROAD", null);
			// Passing true asks the timeline to check GPS, since driving mode has just been
			// switched on.
			openTimeLine(true);

			break;
		case R.id.image_demo:
			startActivity(new Intent(OnRoadStartPage.this,
					OnRoadGuideActivity.class));
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_top);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected Class getBackClass() {
		return ButterflyActivity.class;
	}

	@Override
	protected int getBackgroundStyle() {
		return 1;
	}


}
