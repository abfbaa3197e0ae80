/*
 * Rejects a whole insertion by returning "" if any character is neither a letter or digit nor in
 * AddVehicle.specialChars. Accepted edits return null, so the text is kept as typed.
 */
package cn.briletia.martin.activity;

import android.text.InputFilter;
import android.text.Spanned;

class PlateNumberInputFilter implements InputFilter {
	final AddVehicle activity;
	
	PlateNumberInputFilter(AddVehicle _activity) {
		activity = _activity;
	}
	
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (; start < end; ++start) {
			char ch = source.charAt(start);
			
			if (Character.isLetterOrDigit(ch) || AddVehicle.specialChars.contains(ch)) {
				continue;
			}
			
			return "";
		}
		
		// Deletions reach here too, because an empty source skips the loop, so they also mark the
		// activity dirty.
		activity.dirty = true;
		return null;
	}
}
