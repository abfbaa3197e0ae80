/*
 * Dialog button listener that opens the system location source settings screen from the timeline
 * activity and then dismisses the dialog.
 */
package cn.briletia.martin.activity.onroad;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {

	final TimeLineActivity owner;

	LocationSettingsListener(TimeLineActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		dialog.dismiss();
	}

}
