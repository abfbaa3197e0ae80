package cn.briletia.martin.activity.butterfly;

/**
 * Page 2, which opens AddVehicle when tapped.
 */
class AddVehiclePageData extends SimplePageData {

	AddVehiclePageData(ButterflyActivity activity) {
		super(activity.butterflyLayout);
	}

	@Override
	protected String getText(int index) {
		return "添加车辆";
	}
}
