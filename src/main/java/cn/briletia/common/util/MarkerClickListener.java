package cn.briletia.common.util;

/**
 * Told when a map marker is tapped.
 */
public interface MarkerClickListener {
	/**
	 * @param data the object the marker was made for
	 */
	void onMarkerClick(Object data);
}
