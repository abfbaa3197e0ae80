package cn.briletia.common.location;

/**
 * A position fix of LocationService, with the address found for it when the device has a
 * geocoder. It is an android.location.Location, so callers use it under either type.
 */
public class Location extends android.location.Location {
	private IAddress address;

	public Location() {
		super("");
	}

	public Location(android.location.Location fix) {
		super(fix);
	}

	/**
	 * Valid when both coordinates lie in their ranges and are not the (0, 0) of a missing
	 * position.
	 */
	public boolean isValid() {
		double lat = getLatitude();
		double lon = getLongitude();
		return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && (lat != 0 || lon != 0);
	}

	/**
	 * Null until the address of this fix is known.
	 */
	public IAddress getAddress() {
		return address;
	}

	void setAddress(IAddress address) {
		this.address = address;
	}
}
