package cn.briletia.martin.activity;

import android.view.View;

/**
 * A tap on a city button takes that city (the button's tag) off the vehicle.
 */
class CityClickListener implements View.OnClickListener {
	final AddVehicle activity;

	CityClickListener(AddVehicle activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.draft.getCityIds().remove(v.getTag());
		activity.dirty = true;
		activity.refreshCities();
	}
}
