/*
 * Shows the recorder settings from an XML preference resource and keeps their summaries current.
 * onResume registers this page for preference changes and refreshes the summaries through
 * RecorderSettings, each change refreshes them again, and onPause unregisters, so changes made
 * while the page is hidden do not reach it. The teaching entry gets its own click listener.
 */
package cn.briletia.martin.activity.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import cn.briletia.martin.log.LogManager;
import cn.briletia.martin.pad.R;

/**
 * The recorder's settings, kept in the default preferences that RecorderSettings reads: quality,
 * segment length and sound. The teaching entry opens RecorderTeachDialog.
 */
public class DrvRecorderPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/** Summaries of the qualities 0..2 of RecorderSettings.getQuality. */
	static final String[] qualitySummaries = { "流畅", "标准", "高清" };

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addPreferencesFromResource(R.xml.recorder_preferences);
		findPreference("rec_teach").setOnPreferenceClickListener(new RecorderPrefClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecorderSettings settings = RecorderSettings.getInstance(this);
		settings.getPrefs().registerOnSharedPreferenceChangeListener(this);
		// Refreshes once on resume, since changes made while paused were not heard.
		settings.updateSummaries();
		LogManager.getInstance(this).logPageView(getClass(), "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecorderSettings.getInstance(this).getPrefs().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		RecorderSettings.getInstance(this).updateSummaries();
	}
}
