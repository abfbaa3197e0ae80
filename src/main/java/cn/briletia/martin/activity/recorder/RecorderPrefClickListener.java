package cn.briletia.martin.activity.recorder;

import android.preference.Preference;

class RecorderPrefClickListener implements
		android.preference.Preference.OnPreferenceClickListener {
	final DrvRecorderPreference preference;

	RecorderPrefClickListener(DrvRecorderPreference preference) {
		this.preference = preference;
	}

	public boolean onPreferenceClick(Preference pref) {
		cn.briletia.martin.activity.recorder.RecorderTeachDialog dlg = new RecorderTeachDialog(
				preference.context);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before show() sets the
		// content view.
		dlg.requestWindowFeature(1);
		dlg.show();
		// Returning false leaves the click to default handling as well.
		return false;
	}
}
