package cn.briletia.martin.drivinglicense;

/**
 * The kinds of places the nearby page shows; the id is the position in this list.
 */
public enum NearbyPoiFilter {
	CAMERA, PARK, PAYMENT, PETROL, STATION;

	public int getId() {
		return ordinal();
	}

	/**
	 * Null for an id that is no kind.
	 */
	public static NearbyPoiFilter fromId(int id) {
		return id >= 0 && id < values().length ? values()[id] : null;
	}
}
