/*
 * Stand-in for the map SDK's initialiser, which can't be had here. The map itself is the plain
 * stand-in cn.briletia.common.widget.MapView, which needs no set-up.
 */
package cn.briletia.common.map;

import android.content.Context;

public class MapFragment {
	/**
	 * Called once at start-up; the stand-in has nothing to set up.
	 */
	public static void init(Context context) {
	}
}
