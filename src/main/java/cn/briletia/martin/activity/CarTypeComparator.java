package cn.briletia.martin.activity;

import cn.briletia.martin.drivinglicense.CarType;

import java.util.Comparator;

/**
 * Orders types by group name, so that each group is one run, then by name.
 */
class CarTypeComparator implements Comparator {
	final ChooseVehicleType activity;

	CarTypeComparator(ChooseVehicleType activity) {
		this.activity = activity;
	}

	private static int compareText(String lhs, String rhs) {
		return (lhs == null ? "" : lhs).compareTo(rhs == null ? "" : rhs);
	}

	public int compare(Object lhs, Object rhs) {
		CarType l = (CarType) lhs;
		CarType r = (CarType) rhs;
		int byGroup = compareText(l.getGroupName(), r.getGroupName());
		return byGroup != 0 ? byGroup : compareText(l.getName(), r.getName());
	}
}
