package cn.briletia.martin.activity.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.util.GlobalConfigManager;

import java.util.Calendar;

/**
 * Puts the chosen day (at midnight) into the config as the licence date, saves the config
 * (update_global_config) and shows the date. Without a config nothing is saved.
 */
class DriverLicenseDateListener implements DatePickerDialog.OnDateSetListener {
	final MoreActivity activity;
	final AppConfig config;

	DriverLicenseDateListener(MoreActivity activity, AppConfig config) {
		this.activity = activity;
		this.config = config;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (config != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, monthOfYear, dayOfMonth);
			config.licenseDate = calendar.getTimeInMillis();
			GlobalConfigManager.getInstance(activity).fetchConfig(config);
		}
		activity.updateLicenseDate();
	}
}
