/*
 * Shows the statistics of one driving segment and lets its start or end address be edited.
 * initViews reads the segment and a positive event date from the launching intent, binds the
 * views, then fillData writes the score rings, ranks, distance and duration. openAddressEditor
 * sends the segment to UpdateAddrDialog for editing. onActivityResult takes back the edited copy
 * and redraws the chosen address. Leaving by back or the back button goes through
 * finishWithResult, which returns the current segment and whether anything changed. The share
 * button captures the details view as an image named and captioned by the event date.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.FormatUtils;
import cn.briletia.martin.util.ScreenShotUtil;
import cn.briletia.martin.util.ShareHelper;
import cn.briletia.martin.widget.CircleView;

/**
 * 
 * 描述该行程的详情，调用UpdateAddrDialog来更改或确定行程的起始街道地址.
 * 
 * @see UpdateAddrDialog
 * 
 */
public class DrivingDetailsActivity extends BaseFrameActivity {

	private TextView scoreText;
	private TextView rankText;
	private TextView avgSpeedScoreText;
	private TextView avgSpeedRankText;
	private TextView highSpeedScoreText;
	private TextView highSpeedRankText;
	private TextView oilScoreText;
	private TextView oilRankText;
	private TextView startAddressText;
	private TextView endAddressText;

	private TextView distanceText;
	private TextView drivingTimeText;

	private CircleView avgSpeedRing;
	private CircleView highSpeedRing;
	private CircleView oilRing;
	private CircleView bigRing;

	/**
	 * Event timestamp from EXTRA_DETAILS_DATE; -1 means absent, and initViews finishes the
	 * activity unless it is above zero. It also names the share image and builds its date caption.
	 */
	private long eventDate = -1;
	private DrivingSegment segment = null;
	public static int requestCode = 101;
	public static int resultCode = 41;

	/**
	 * Sent back as is_data_changed so the caller knows whether the segment it gets back differs
	 * from the one it passed in.
	 */
	private boolean dataChanged = false;
	boolean startPointChanged;

	private void bindViews() {
		scoreText = (TextView) findViewById(R.id.car_score);
		rankText = (TextView) findViewById(R.id.car_rank);
		avgSpeedScoreText = (TextView) findViewById(R.id.ava_speed_score);
		avgSpeedRankText = (TextView) findViewById(R.id.ava_speed_rank);
		highSpeedScoreText = (TextView) findViewById(R.id.high_speed_score);
		highSpeedRankText = (TextView) findViewById(R.id.text_high_speed_rank);
		oilScoreText = (TextView) findViewById(R.id.oil_score);
		oilRankText = (TextView) findViewById(R.id.text_oil_rank);
		startAddressText = (TextView) findViewById(R.id.text_start_address);
		endAddressText = (TextView) findViewById(R.id.text_end_address);

		distanceText = (TextView) findViewById(R.id.text_distance);
		drivingTimeText = (TextView) findViewById(R.id.text_driving_time);
	}

	/**
	 * Runs only when a segment is present. Any exception is caught and printed, so a failure part
	 * way leaves the views after it unset. Every numeric value is truncated with an int cast
	 * before display, for example a score of 87.9 shows as 87.
	 */
	private void fillData() {
		if (segment != null) {
			try {
				// This overwrites the address lines set in initViews. Here name is shown unless
				// detail is non-empty.
				setAddressText(startAddressText, segment.startAddress.name,
						segment.startAddress.detail);
				setAddressText(endAddressText, segment.endAddress.name,
						segment.endAddress.detail);

				// 本次行驶里程
				distanceText.setText(FormatUtils.formatScale(
						segment.getDistance(), 1) + "km");
				// 本次行驶相应时间
				drivingTimeText.setText(DateUtil.durationText(
						segment.getStartTime(), segment.getEndTime()));
				// The big ring is filled from the overall score, but each smaller ring is filled
				// from its rank percent, not from its score.
				float bigRingRatio = calcRatio(100, (int) segment.getScore());
				bigRing.setProgress(bigRingRatio);
				scoreText
						.setText(String.valueOf((int) (segment.getScore())));
				rankText.setText("超越"
						+ (int) (segment.getRankPercent()) + "%的车主");

				float avgSpeedRatio = calcRatio(100,
						(int) segment.getAvgSpeedPercent());
				avgSpeedRing.setProgress(avgSpeedRatio);
				avgSpeedScoreText
						.setText(String.valueOf((int) (segment
								.getAvgSpeedScore())));
				avgSpeedRankText.setText("超越"
						+ (int) (segment.getAvgSpeedPercent()) + "%的车主");

				float highSpeedRatio = calcRatio(100,
						(int) segment.getHighSpeedPercent());
				highSpeedRing.setProgress(highSpeedRatio);
				highSpeedScoreText.setText(String.valueOf(((int) (segment
						.getHighSpeedScore()))));
				highSpeedRankText.setText("超越"
						+ (int) (segment.getHighSpeedPercent()) + "%的车主");

				float oilRatio = calcRatio(100, (int) segment.getOilPercent());
				oilRing.setProgress(oilRatio);
				oilScoreText
						.setText(String.valueOf((int) (segment.getOilScore())));
				oilRankText.setText("优于"
						+ (int) (segment.getOilPercent()) + "%的车主");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns numerator / denominator with the numerator capped at the denominator. For example
	 * calcRatio(100, 85) gives 0.85 and calcRatio(100, 120) gives 1.0. A negative numerator is not
	 * raised, so it yields a negative ratio.
	 */
	private float calcRatio(int denominator, int numerator) {
		if (numerator > denominator) {
			numerator = denominator;
		}

		return numerator * 1.0f / denominator;
	}

	/**
	 * Shows the detail address when it is non-empty, otherwise the plain name, which may itself be
	 * null or empty.
	 */
	private void setAddressText(TextView addressTextView, String address,
			String detailAddress) {
		String text = address;
		if (!UpdateAddrDialog.isNullOrEmpty(detailAddress)) {
			text = detailAddress;
		}
		addressTextView.setText(text);
	}

	/**
	 * Redraws only one of the two address lines, choosing the start line when the flag is true.
	 */
	private void refreshAddress(boolean updateStartAddress) {
		if (updateStartAddress) {
			setAddressText(startAddressText, segment.startAddress.getName(),
					segment.startAddress.getDetail());
		} else {
			setAddressText(endAddressText, segment.endAddress.getName(),
					segment.endAddress.getDetail());
		}
	}

	/**
	 * Result code 31 is the same code onActivityResult accepts from UpdateAddrDialog. Both extras
	 * use the keys that UpdateAddrDialog sends back, so the caller reads the segment and the
	 * changed flag in the same way.
	 */
	public void finishWithResult() {
		Intent data = new Intent(this, TimeLineActivity.class);
		data.putExtra("segment", segment);
		data.putExtra("is_data_changed", dataChanged);
		setResult(31, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts a result only if it answers this activity's request code with result code 31.
		// The returned segment then replaces the current one even when is_data_changed is false.
		if (data != null) {
			if (requestCode == DrivingDetailsActivity.requestCode
					&& resultCode == 31) {
				segment = (DrivingSegment) data.getSerializableExtra("segment");
				boolean isChanged = data
						.getBooleanExtra("is_data_changed", false);
				if (isChanged) {
					// Once set, dataChanged stays true for the life of this activity and is
					// reported back in finishWithResult.
					dataChanged = true;
					// startPointChanged decides which address line is redrawn. Start and end
					// addresses of the new segment are otherwise left as displayed.
					refreshAddress(startPointChanged);
				}
			}
		}
	}

	/**
	 * The editor receives the whole segment and which end to edit. Its answer arrives in
	 * onActivityResult under requestCode. CLEAR_TOP with SINGLE_TOP reuses an editor instance
	 * already on top of the task instead of stacking another one.
	 */
	public void openAddressEditor(boolean updateStartAddress) {
		Intent i = new Intent(this, UpdateAddrDialog.class);
		i.putExtra("from", "DrivingDetailsActivity");
		i.putExtra("is_start_point", updateStartAddress);
		i.putExtra("segment", segment);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(i, requestCode);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_drive_details;
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishWithResult();
			break;
		case R.id.share:
			shareDetails();
			break;
		}
	}
	

	@Override
	protected void initViews() {
		super.initViews();
		addBottomButton(R.id.share, R.drawable.btn_share_white);
		
		Intent i = getIntent();
		if (i != null) {
			// A missing intent or a missing extra leaves eventDate at -1, which the check below
			// turns into finish().
			eventDate = i.getLongExtra("EXTRA_DETAILS_DATE", -1);
			segment = (DrivingSegment) i.getSerializableExtra("segment");
		}
		if (eventDate <= 0) {
			finish();
			return;
		}
		setTitle("行车数据统计");
		avgSpeedRing = ((CircleView) findViewById(R.id.image_ava_speed));
		highSpeedRing = ((CircleView) findViewById(R.id.image_highest_speed));
		oilRing = ((CircleView) findViewById(R.id.image_oil));
		bigRing = ((CircleView) findViewById(R.id.image_big_ring));
		bindViews();

		// 起始坐标的街道地址
		setAddressText(startAddressText, segment.startAddress.getName(),
				segment.startAddress.getDetail());
		// 终点坐标的街道地址
		setAddressText(endAddressText, segment.endAddress.getName(),
				segment.endAddress.getDetail());
		// 填充页面数据
		fillData();
		// Taps on the start and end address lines get different listener classes, each given this
		// activity.
		startAddressText.setOnClickListener(new DrivingDetailsEnableListener(
				this));
		endAddressText.setOnClickListener(new DrivingDetailsDisableListener(
				this));
	}
	
	
	private void shareDetails() {
		View sview = findViewById(R.id.driving_details);
		String text = ShareHelper.buildShareText(DrivingDetailsActivity.this,
				segment);
		// The image file name and the caption both come from eventDate, so two shares of the same
		// event reuse one file name.
		String fileName = DateUtil.formatFileDate(eventDate)
				+ "_details.png";
		String date = DateUtil.formatDate(eventDate)
				+ " 周"
				+ "日一二三四五六".charAt(DateUtil
						.weekdayIndex(eventDate));

		LogManager.getInstance(this).logEvent(
				"BTN.SHARE",
				"EVENT_DETAILS");
		ScreenShotUtil.shareScreenShot(this,
				OnRoadEventType.ONROAD_EVENT, segment.getEventId(),
				fileName, sview, "", text, true,
				date);
	}

	@Override
	protected boolean shouldShowBottomBar() {
		return false;
	}

	@Override
	protected int getBackgroundStyle() {
		return 1;
	}

}
