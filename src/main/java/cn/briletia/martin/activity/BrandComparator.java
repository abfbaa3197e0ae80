package cn.briletia.martin.activity;

import cn.briletia.martin.drivinglicense.Brand;

import java.util.Comparator;

/**
 * Orders brands by their upper-cased spelling, the key that convertToGroups groups by.
 */
class BrandComparator implements Comparator {
	final ChooseVehicleBrand activity;

	BrandComparator(ChooseVehicleBrand activity) {
		this.activity = activity;
	}

	private String keyOf(Brand brand) {
		String key = brand.getSpelling();
		return key == null ? "" : key.toUpperCase();
	}

	public int compare(Object lhs, Object rhs) {
		return keyOf((Brand) lhs).compareTo(keyOf((Brand) rhs));
	}
}
