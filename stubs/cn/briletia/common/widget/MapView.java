/*
 * Stand-in for the map view of a map SDK (a map renderer can't be had here). It draws no map:
 * each marker its MapDataProvider gives is a small child view with the marker's icon, placed by
 * its latitude and longitude within the box around all markers, and a tap on it tells the
 * marker's listener. The device location, when the provider shows it, is one more child, last.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.briletia.common.location.LocationService;
import cn.briletia.common.map.Marker;
import cn.briletia.common.util.MapDataProvider;

import java.util.Iterator;
import java.util.List;

public class MapView extends ViewGroup {
	/** Span in degrees shown around a single position. */
	private static final double MIN_SPAN = 0.01;
	private MapDataProvider callback;
	private int locateIcon;
	private boolean ready;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(232, 228, 216));
	}

	public void setCallback(MapDataProvider callback) {
		this.callback = callback;
	}

	/**
	 * Without a renderer there is no zoom: all markers are always in view.
	 */
	public void setZoomLevel(int zoomLevel) {
	}

	public boolean isReady() {
		return ready;
	}

	public void setLocateIcon(int drawableRes) {
		locateIcon = drawableRes;
	}

	/**
	 * Rebuilds the markers from the provider. Does nothing before the map is ready.
	 */
	public void refresh() {
		if (!ready || callback == null) {
			return;
		}
		removeAllViews();
		List markers = callback.getMarkers();
		if (markers != null) {
			for (Iterator it = markers.iterator(); it.hasNext();) {
				addMarkerView((Marker) it.next());
			}
		}
		android.location.Location here = LocationService.getInstance(getContext()).getLocation();
		if (callback.isLocationShown() && here != null && locateIcon != 0) {
			addMarkerView(new Marker(here.getLatitude(), here.getLongitude(), null, null, locateIcon,
					null, null, null));
		}
		requestLayout();
	}

	private void addMarkerView(final Marker marker) {
		ImageView view = new ImageView(getContext());
		if (marker.icon != null) {
			view.setImageBitmap(marker.icon);
		} else {
			view.setImageResource(marker.iconRes);
		}
		view.setTag(marker);
		view.setContentDescription(marker.title);
		if (marker.listener != null) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					marker.listener.onMarkerClick(marker.data);
				}
			});
		}
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The map is ready once created: the provider is told, then asked for its markers.
	 */
	public void onCreate(Bundle savedInstanceState) {
		ready = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (ready && callback != null) {
					callback.onMapReady();
					refresh();
				}
			}
		});
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		ready = false;
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Marker m = (Marker) getChildAt(i).getTag();
			minLat = Math.min(minLat, m.latitude);
			maxLat = Math.max(maxLat, m.latitude);
			minLon = Math.min(minLon, m.longitude);
			maxLon = Math.max(maxLon, m.longitude);
		}
		double latSpan = Math.max(maxLat - minLat, MIN_SPAN);
		double lonSpan = Math.max(maxLon - minLon, MIN_SPAN);
		double midLat = (minLat + maxLat) / 2, midLon = (minLon + maxLon) / 2;
		// A tenth of each side stays free, so icons near the edge stay inside.
		int w = r - l, h = b - t;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Marker m = (Marker) child.getTag();
			int x = (int) (w / 2 + (m.longitude - midLon) / lonSpan * w * 0.8);
			int y = (int) (h / 2 - (m.latitude - midLat) / latSpan * h * 0.8);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			float ax = m.anchor != null ? m.anchor.x : 0.5f;
			float ay = m.anchor != null ? m.anchor.y : 0.5f;
			int left = x - (int) (ax * cw), top = y - (int) (ay * ch);
			child.layout(left, top, left + cw, top + ch);
		}
	}
}
