package cn.briletia.martin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the city search on each change of the search text.
 */
class CitySearchWatcher implements TextWatcher {
	final ChooseCity activity;

	CitySearchWatcher(ChooseCity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.onSearchTextChanged(s);
	}
}
