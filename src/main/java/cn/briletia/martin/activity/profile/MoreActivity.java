/*
 * Settings and account hub. onResume refreshes each row from stored preferences, the selected
 * city, the on-road data manager and login state. onClick dispatches each row to a sub-page, a
 * preference toggle or a dialog. refreshAccountState switches between a logged-out layout, showing
 * only the login row, and a logged-in layout with change-password, logout and licence-date rows;
 * it also asks GlobalConfigManager to refresh with a LicenseRefreshCallback. The licence issue
 * date lives in the shared AppConfig: showDatePicker edits it, and updateLicenseDate renders it as
 * month and day. Logout is confirmed in an AlertDialog before LogoutTask runs.
 */
package cn.briletia.martin.activity.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.martin.activity.BaseFrameActivity;
import cn.briletia.martin.activity.ChooseSelectedCity;
import cn.briletia.martin.activity.MessageBox;
import cn.briletia.martin.activity.MessageDatabase;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.LogoutTask;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.ProfileHolder;
import cn.briletia.martin.widget.TwoLineView;

import java.util.Calendar;
import java.util.Date;

public class MoreActivity extends BaseFrameActivity {

	private TextView cityText;
	private TextView messageText;
	// 推送开关
	private CheckBox pushCheck;
	private TextView pointsText;
	private TextView logoutText;
	private View changePasswordView;
	private View logoutView;
	private View deputeView;
	private TwoLineView loginView;
	private TwoLineView onroadPushView;
	private CheckBox onroadPushCheck;
	private CheckBox customerCheck;
	private View upgradeView;
	Context context;

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The picker opens on the stored licence date, or on today when there is no config or the
		// stored value is 0. The listener is handed the config, which may be null here.
		long license_date = 0;
		AppConfig config = GlobalConfigManager.getInstance(this).getConfig();
		if (config != null)
			license_date = config.getLicenseDate();
		if (license_date == 0)
			license_date = TimeUtils.getCurrentTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(license_date);
		DriverLicenseDateListener listener = new DriverLicenseDateListener(
				this, config);
		DatePickerDialog dialog = new DatePickerDialog(this, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		// DatePicker.setMinDate and setMaxDate exist only from Honeycomb on, so older devices get
		// an unbounded picker. The maximum is the current time, so a future date cannot be chosen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.getDatePicker().setMinDate(-638997140571L);
		}
		dialog.show();
	}

	final void updateLicenseDate() {
		AppConfig config = GlobalConfigManager.getInstance(this).getConfig();
		long license_date = 0;
		if (config != null)
			license_date = config.getLicenseDate();
		String licenseText = "选择驾驶证发证时间";
		if (license_date != 0) {
			Date date = new Date(license_date);
			// Date months are 0-based: a stored March date has month 2 and is shown as 3月 followed
			// by the day of the month. The year is not shown.
			int month = date.getMonth() + 1;
			licenseText = month + "月" + date.getDate() + "日";
		}
		pointsText.setText(licenseText);
	}

	/**
	 * Calls trimTitle first so tags never stack: a title "Account [新]" is reset to "Account" and
	 * then gets exactly one " [新]" suffix. Red is applied from the end of the plain title to the
	 * end of the text.
	 */
	private void highlightTitle(TwoLineView view) {
		if (view == null) {
			return;
		}
		trimTitle(view);
		String title = view.getTitle() + "";
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(title);
		stringBuilder.append(" [新]");
		stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
				title.length(), stringBuilder.length(), 0);
		view.setTitle(stringBuilder);
	}

	private void openPage(Class target) {
		Intent i = new Intent(this, target);
		i.putExtra("extra_top_left_bottom_right", true);
		startActivity(i);
	}

	/**
	 * Cuts the title at the first '[' and trims spaces, so "Account [新]" becomes "Account". A
	 * title with no '[' is set back unchanged.
	 */
	private void trimTitle(TwoLineView view) {
		String title = view.getTitle() + "";
		int index = title.indexOf('[');
		if (index >= 0) {
			title = title.substring(0, index).trim();
		}
		view.setTitle(title);
	}

	private void initLayout() {
		// 设置城市
		String cityName = CityManager.getInstance(this).getSelectedCity().getName();
		cityText.setText(cityName);

		pushCheck.setChecked(PrefUtil.isPushAllowed(this));

		OnRoadDataManager manager = OnRoadDataManager.getInstance(this);
		// The on-road row is enabled only when the manager reports being on the road. Its title
		// uses a colour state list, so the colour follows the enabled state.
		onroadPushView.setEnabled(manager.isOnRoad());
		onroadPushView.setTitleColor(getResources().getColorStateList(
				R.color.text_black_disable));
		// Both toggles default to on when the preference was never written.
		onroadPushCheck.setChecked(PrefUtil.getBooleanOrDefault(this, "onroad_push_dialy", true));
		customerCheck.setChecked(PrefUtil.getBooleanOrDefault(this, "customer_background", true));
		refreshAccountState();
		// The login row keeps its red tag until LoginActivity has written click_login_button.
		if (!PrefUtil.getBooleanPref(this.context, "click_login_button")) {
			highlightTitle(loginView);
		}
	}

	private void updateUnreadCount() {
		MessageDatabase db = new MessageDatabase(this);
		// The unread count is kept per account name. The database is opened and closed on each
		// refresh, and a count of zero or less clears the label.
		int count = db.getUnreadCount(ProfileHolder.getInstance().getAccountName(this));
		db.close();
		if (count > 0) {
			messageText.setText(count + "条未读");
		} else {
			messageText.setText("");
		}
	}

	final void refreshAccountState() {
		// updateLicenseDate below reads whatever config GlobalConfigManager holds when it runs.
		GlobalConfigManager.getInstance(this).refresh(true,
				new LicenseRefreshCallback(this));
		if (ProfileHolder.getInstance().isLoggedIn(this)) {
			loginView.setVisibility(View.GONE);
			changePasswordView.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			deputeView.setVisibility(View.VISIBLE);
			logoutText.setText(ProfileHolder.getInstance().getAccountName(this) + "");
			updateLicenseDate();
		} else {
			loginView.setVisibility(View.VISIBLE);
			changePasswordView.setVisibility(View.GONE);
			logoutView.setVisibility(View.GONE);
			deputeView.setVisibility(View.GONE);
		}
		updateUnreadCount();
	}

	private void showLogoutDialog() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("重要").setMessage("确定退出登录？")
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	final void logout() {
		LogoutTask task = new LogoutTask(this);
		task.setCallback(new LogoutCallback(this));
		task.execute();
	}

	@Override
	protected void initViews() {
		super.initViews();
		cityText = (TextView) findViewById(R.id.city_text);
		messageText = (TextView) findViewById(R.id.message_text);
		pushCheck = (CheckBox) findViewById(R.id.push_check);
		onroadPushView = (TwoLineView) findViewById(R.id.onroad_push_dialy);
		onroadPushCheck = (CheckBox) findViewById(R.id.onroad_push_dialy_check);
		pointsText = (TextView) findViewById(R.id.points_text);
		logoutText = (TextView) findViewById(R.id.logout_text);
		changePasswordView = findViewById(R.id.change_password);
		logoutView = findViewById(R.id.logout);
		deputeView = findViewById(R.id.depute);
		loginView = (TwoLineView) findViewById(R.id.login);
		customerCheck = (CheckBox) findViewById(R.id.customer_check);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_more;
	}

	@Override
	protected Class getBackClass() {
		return ButterflyActivity.class;
	}

	@Override
	public void onClick(View v) {
		// If the base click handler throws, the error is logged and the activity is asked to
		// finish, but the switch below still runs for the same click.
		try {
			super.onClick(v);
		} catch (Exception e) {
			Log.d("Random", "Error" + e.getMessage());
			this.finish();
		}
		switch (v.getId()) {
		case R.id.city:
			openPage(ChooseSelectedCity.class);
			break;
		case R.id.message:
			openPage(MessageBox.class);
			break;
		case R.id.push:
			// Each toggle row flips its checkbox first and then stores the new checked state, so
			// the saved value is the one now shown.
			pushCheck.toggle();
			PrefUtil.setPushAllowed(this, pushCheck.isChecked());
			break;
		case R.id.onroad_push_dialy:
			onroadPushCheck.toggle();
			PrefUtil.putBoolean(this, "onroad_push_dialy",
					onroadPushCheck.isChecked());
			AppConfig config = GlobalConfigManager.getInstance(this)
					.getConfig();
			// the config may not be loaded yet
			if (config != null) {
				// The daily on-road choice is saved locally even with no config loaded. It is
				// written into AppConfig and passed to fetchConfig only when a config exists.
				config.setOnroadPushDaily(onroadPushCheck.isChecked());
				GlobalConfigManager.getInstance(this).fetchConfig(config);
			}
			break;
		case R.id.customer:
			customerCheck.toggle();
			PrefUtil.putBoolean(this, "customer_background",
					customerCheck.isChecked());
			break;
		case R.id.change_password:
			Intent i = new Intent(this, ChangePassword.class);
			startActivity(i);
			break;
		case R.id.depute:
			showDatePicker();
			break;
		case R.id.login:
			// Clicking the login row while already logged in opens nothing. Either way, when
			// checkFirstRun reports a first click for click_login_button, the red tag is stripped
			// from the title.
			if (!ProfileHolder.getInstance().isLoggedIn(this)) {
				openPage(LoginActivity.class);
			}
			boolean isFirstRun = PrefUtil.checkFirstRun(this,
					"click_login_button");
			if (isFirstRun) {
				trimTitle(loginView);
			}
			break;
		case R.id.logout:
			showLogoutDialog();
			break;
		case R.id.other:
			openPage(OtherActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setTitleWithIcon("账户和设置", R.drawable.ic_account);
		upgradeView = findViewById(R.id.upgrade);
		// Builds with property_no_update set hide the upgrade row.
		if (getResources().getBoolean(R.bool.property_no_update)) {
			upgradeView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so results from sub-pages such as login, logout or city choice
		// show up on return.
		initLayout();
		boolean isFirstRun = PrefUtil.checkFirstRun(this,
				"enter_profile_page");
		if (!isFirstRun)
			return;
	}
}
