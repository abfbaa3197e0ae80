package cn.briletia.martin.drivinglicense;

import java.util.Set;

/**
 * What a city needs to query a vehicle: plate prefix and the fields and digits it requires.
 */
public class CityRule extends ThriftStruct {
	public int id;
	public String platePrefix;
	public Set<VehicleField> requiredFields;
	public int bodyDigits;
	public int engineDigits;

	public CityRule() {
		super("id", "platePrefix", "requiredFields", "bodyDigits", "engineDigits");
	}

	public int getId() {
		return id;
	}

	public String getPlatePrefix() {
		return platePrefix;
	}

	public Set<VehicleField> getRequiredFields() {
		return requiredFields;
	}

	public int getBodyDigits() {
		return bodyDigits;
	}

	public int getEngineDigits() {
		return engineDigits;
	}
}
