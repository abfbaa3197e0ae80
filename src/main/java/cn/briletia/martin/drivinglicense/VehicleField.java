package cn.briletia.martin.drivinglicense;

/**
 * A vehicle field that a city may require.
 */
public enum VehicleField {
	LICENCE_PLATE, BODY, ENGINE
}
