package cn.briletia.martin.activity.butterfly;

import cn.briletia.martin.data.Vehicle;

import java.util.List;

/**
 * Page 1: one item per vehicle of the activity's list, in its order. An item shows the plate and
 * its unhandled violations; the open item also shows their fine and points. With no vehicles the
 * whole frame offers to add one.
 */
class VehiclePageData extends ListPageData {
	final ButterflyActivity activity;

	VehiclePageData(ButterflyActivity activity) {
		super(activity.butterflyLayout);
		this.activity = activity;
		secondaryFragments = SummaryFragment.class;
	}

	private Vehicle getVehicle(int index) {
		List vehicles = activity.vehicles;
		return vehicles != null && index >= 0 && index < vehicles.size() ? (Vehicle) vehicles.get(index) : null;
	}

	@Override
	protected String getText(int index) {
		if (index < 0)
			return "暂无车辆\n点击添加";
		Vehicle car = getVehicle(index);
		return car == null ? null : car.getLicensePlate() + "\n" + car.getCount() + "条违章";
	}

	@Override
	protected String getSecondaryText(int index) {
		Vehicle car = getVehicle(index);
		return car == null ? null : getText(index) + "\n罚款" + car.getLevel() + "元 扣" + car.getSeverity() + "分";
	}
}
