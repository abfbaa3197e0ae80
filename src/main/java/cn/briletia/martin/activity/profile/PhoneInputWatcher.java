package cn.briletia.martin.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the phone field has text (login and register screens).
 */
class PhoneInputWatcher implements TextWatcher {
	final View clearButton;

	PhoneInputWatcher(View clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
