package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TEnum;

/**
 * How the user moves; the values run from 1 for Off.
 */
public enum TravelMode implements TEnum {
	Off, Stay, Walk, Run, Bike, Bus, Car;

	public int getValue() {
		return ordinal() + 1;
	}

	/**
	 * Null for a value that is no mode.
	 */
	public static TravelMode fromValue(int value) {
		return value >= 1 && value <= values().length ? values()[value - 1] : null;
	}
}
