/*
 * Stamps the record's verify time on every change and rewrites the field when the text is too long
 * or contains forbidden characters. setText notifies this watcher again. That second pass sees
 * clean text of at most 25 characters and returns without writing, which ends the recursion.
 */
package cn.briletia.martin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SanitizingTextWatcher implements TextWatcher {
	final ViolationListAdapter adapter;
	final CrawlRecord transaction;
	final EditText editText;
	final String forbiddenChars;
	
	SanitizingTextWatcher(ViolationListAdapter _adapter, CrawlRecord _transaction, EditText _editText) {
		adapter = _adapter;
		transaction = _transaction;
		editText = _editText;
		forbiddenChars = "+-*/.@~,:*?!_#=&^;%$()\\<>|[]{}' ";
	}
	
	public void afterTextChanged(Editable s) {
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null) {
			return;
		}
		transaction.setVerifyTime(System.currentTimeMillis());
		int length = s.length();
		String newValue;
		
		if (length > 25) {
			// Text over 25 characters is only truncated here. For example, 30 characters become
			// the first 25, and any forbidden character among them is removed on the re-entrant
			// pass.
			newValue = s.subSequence(0, 25).toString();
		} else {
			boolean filtered = false;
			newValue = "";
			
			for (int i = 0; i < length; ++i) {
				if (forbiddenChars.indexOf(s.charAt(i) + "") < 0) {
					newValue += s.charAt(i);
				} else {
					filtered = true;
				}
			}
			
			if (!filtered) {
				return;
			}
		}
		
		editText.setText(newValue);
		// Puts the cursor after the rewritten text.
		editText.setSelection(newValue.length());
	}
}
