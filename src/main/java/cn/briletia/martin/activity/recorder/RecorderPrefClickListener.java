/*
 * Opens the recorder tutorial dialog, without a title bar, when the preference it is attached to
 * is clicked.
 */
package cn.briletia.martin.activity.recorder;

import android.preference.Preference;
import android.view.Window;

class RecorderPrefClickListener implements
		android.preference.Preference.OnPreferenceClickListener {
	final DrvRecorderPreference preference;

	RecorderPrefClickListener(DrvRecorderPreference preference) {
		this.preference = preference;
	}

	public boolean onPreferenceClick(Preference pref) {
		RecorderTeachDialog dlg = new RecorderTeachDialog(
				preference.context);
		// The feature must be requested before show() sets the content view.
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		// Returning false reports the click as not handled here.
		return false;
	}
}
