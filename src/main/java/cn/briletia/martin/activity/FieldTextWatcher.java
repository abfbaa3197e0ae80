package cn.briletia.martin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the form changed and marks the numbers again on every edit.
 */
class FieldTextWatcher implements TextWatcher {
	final AddVehicle activity;

	FieldTextWatcher(AddVehicle activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.dirty = true;
		activity.markInvalidFields();
	}
}
