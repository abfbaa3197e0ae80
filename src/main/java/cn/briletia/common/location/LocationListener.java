package cn.briletia.common.location;

/**
 * Told by LocationService when a location request ends.
 */
public interface LocationListener {
	/**
	 * Called on the main thread.
	 *
	 * @param located whether a fix was obtained
	 * @param updated whether the fix moved from the previous one
	 */
	void onLocateFinished(boolean located, boolean updated);
}
