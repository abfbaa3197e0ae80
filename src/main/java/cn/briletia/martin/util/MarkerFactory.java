package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.briletia.common.map.Marker;
import cn.briletia.common.model.ColorValue;
import cn.briletia.common.util.MarkerClickListener;
import cn.briletia.martin.data.PoiConfig;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.pad.R;

/**
 * Map markers for check points, the distance between two positions and the intent that starts
 * navigation.
 */
public class MarkerFactory {
	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * @param icon drawn instead of iconRes when not null
	 * @param listener told of a tap with the check point; may be null
	 */
	public static Marker createMarker(CheckPoint point, int iconRes, Bitmap icon, ColorValue anchor,
			boolean draggable, MarkerClickListener listener) {
		return new Marker(point.getLatitude(), point.getLongitude(), point.getName(), point,
				iconRes, icon, anchor, listener);
	}

	public static Marker createMarker(CheckPoint point, int iconRes, ColorValue anchor,
			boolean draggable, MarkerClickListener listener) {
		return createMarker(point, iconRes, null, anchor, draggable, listener);
	}

	/**
	 * A marker with the pin of the place's type (PoiConfig.pinIcons), else the standard pin.
	 */
	public static Marker createMarker(CheckPoint point, MarkerClickListener listener) {
		int type = PoiConfig.indexOfFilter("type", point.getType());
		return createMarker(point, type < 0 ? R.drawable.pin_with_shadow : PoiConfig.pinIcons[type], null,
				new ColorValue(0.5f, 0.976f, 0.25f, 0), false, listener);
	}

	/**
	 * An intent that shows the place to whatever map or navigation app handles "geo:" links, or
	 * null when the device has none.
	 */
	public static Intent createNavigationIntent(Context context, double latitude, double longitude,
			String name) {
		Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + ","
				+ longitude + "(" + Uri.encode(name == null ? "" : name) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			return null;
		}
		return intent;
	}

	/**
	 * Great-circle distance in km between two positions given in degrees (haversine formula).
	 */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
