package cn.briletia.common.util;

import java.util.List;

/**
 * Feeds a MapView: its markers and how the map is shown.
 */
public interface MapDataProvider {
	/**
	 * The markers to show, made by MarkerFactory. Asked when the map is ready and on each refresh.
	 */
	List getMarkers();

	int getMapMode();

	int getSelectionMode();

	/**
	 * Called once, when the map can show markers.
	 */
	void onMapReady();

	/**
	 * Whether the device location is marked on the map.
	 */
	boolean isLocationShown();
}
