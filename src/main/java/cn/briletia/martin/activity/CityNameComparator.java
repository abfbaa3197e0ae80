package cn.briletia.martin.activity;

import cn.briletia.common.location.ICity;

import java.util.Comparator;

/**
 * Orders cities by name with String.compareTo, which compares UTF-16 code units and is
 * case-sensitive, so "Zhuhai" sorts before "anshan". A null name throws.
 */
class CityNameComparator implements Comparator {
	final ChooseCity activity;

	CityNameComparator(ChooseCity activity) {
		this.activity = activity;
	}

	public int compareCityNames(ICity lhs, ICity rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}

	public int compare(Object lhs, Object rhs) {
		return compareCityNames((ICity) lhs, (ICity) rhs);
	}

}
