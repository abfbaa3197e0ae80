/*
 * Stand-in for the marker of the map SDK behind cn.briletia.common.widget.MapView, which can't be
 * had here: a position with an icon, the object it stands for and the listener told of a tap.
 */
package cn.briletia.common.map;

import android.graphics.Bitmap;

import cn.briletia.common.model.ColorValue;
import cn.briletia.common.util.MarkerClickListener;

public class Marker {
	public final double latitude;
	public final double longitude;
	public final String title;
	public final Object data;
	public final int iconRes;
	public final Bitmap icon;
	public final ColorValue anchor;
	public final MarkerClickListener listener;

	/**
	 * @param icon drawn instead of iconRes when not null
	 * @param anchor may be null for the icon's centre
	 */
	public Marker(double latitude, double longitude, String title, Object data, int iconRes,
			Bitmap icon, ColorValue anchor, MarkerClickListener listener) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.data = data;
		this.iconRes = iconRes;
		this.icon = icon;
		this.anchor = anchor;
		this.listener = listener;
	}
}
