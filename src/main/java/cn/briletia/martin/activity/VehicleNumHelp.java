package cn.briletia.martin.activity;

import android.os.Bundle;

import cn.briletia.martin.pad.R;

/**
 * Tells where the licence shows the engine and body numbers and the issue date.
 */
public class VehicleNumHelp extends BaseFrameActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_vehicle_num_help;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleWithIcon("如何填写", R.drawable.ic_car_brown);
	}
}
