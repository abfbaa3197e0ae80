/*
 * Stores the date picked in the dialog as the draft's license date in epoch milliseconds, then
 * refreshes the shown time. The time of day is taken from the moment of picking, because the
 * Calendar starts at now.
 */
package cn.briletia.martin.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class VehicleDateSetListener implements DatePickerDialog.OnDateSetListener {
	final AddVehicle activity;
	
	VehicleDateSetListener(AddVehicle _activity) {
		activity = _activity;
	}
	
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		activity.draft.setLicenseDate(calendar.getTimeInMillis());
		activity.showTime();
	}
}
