/*
 * Shows a confirmation dialog when the user's selected city differs from the located city. The
 * positive button switches to the located city through CitySwitchListener, and the negative button
 * does nothing.
 */
package cn.briletia.martin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityManager;

public class CityDialogs {
	public static Dialog buildCitySwitchDialog(Context context) {
		Dialog dialog = null;
		City selected = (City) CityManager.getInstance(context).getSelectedCity();
		City located = (City) CityManager.getInstance(context).getLocatedCity();

		// Returns null without showing anything when either city is unknown or the two are equal
		// by equals.
		if(selected == null || located == null || located.equals(selected)) {
		} else {
			String message = "您当前选择的城市["
				+ selected.getName()
				+ "]"
				+ "和当前的定位城市["
				+ located.getName()
				+ "]不符，是否切换到定位城市？";
			AlertDialog.Builder builder = new AlertDialog.Builder(context);	
			builder.setTitle("提醒");
			builder.setMessage(message);
			builder.setPositiveButton("切换", new CitySwitchListener(context, located));
			builder.setNegativeButton("取消", new NoOpClickListener());
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}
}
