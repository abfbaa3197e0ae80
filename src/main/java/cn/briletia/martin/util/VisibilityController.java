/*
 * Shows or hides a view from a boolean preference that records whether the view is hidden, so true
 * means GONE. updateVisibility reads it with a default of true, which hides views whose key was
 * never saved. saveVisibility applies the new state and stores its inverse.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.view.View;

public class VisibilityController {
	private static VisibilityController instance;
	
	private Context context;
	
	public VisibilityController(Context context) {
		super();
		this.context = context.getApplicationContext();
	}
	
	public static VisibilityController getInstance(Context context) {
		if(VisibilityController.instance == null) {
			VisibilityController.instance = new VisibilityController(context);
		}
		
		return VisibilityController.instance;
	}
	
	public void updateVisibility(View view, String key) {
		boolean defaultValue = true;
		boolean hidden = PrefUtil.getBooleanOrDefault(this.context, key, defaultValue);
		
		if(view != null) {
			view.setVisibility(!hidden ? View.VISIBLE : View.GONE);
		}
	}
	
	public void saveVisibility(View view, String key, boolean visible) {
		boolean storedValue = false;
		
		// Nothing is stored when the view is null, so the preference keeps its old value.
		if(view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			storedValue = !visible;
			PrefUtil.putBoolean(context, key, storedValue);
		}
	}
}
