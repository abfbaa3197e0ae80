package cn.briletia.martin.activity.butterfly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "action.briletia.selected_city_changed": the latest infos and check points belong to the
 * selected city, so they are fetched again for the new one.
 */
class CityChangedReceiver extends BroadcastReceiver {
	final ButterflyActivity activity;

	CityChangedReceiver(ButterflyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshData(false);
	}
}
