package cn.briletia.martin.activity.butterfly;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;

/**
 * Page 3: the selected city, which the other pages' data are for.
 */
class FourthPageData extends SimplePageData {
	final ButterflyActivity activity;

	FourthPageData(ButterflyActivity activity) {
		super(activity.butterflyLayout);
		this.activity = activity;
	}

	@Override
	protected String getText(int index) {
		ICity city = CityManager.getInstance(activity).getSelectedCity();
		return city == null ? null : city.getName();
	}
}
