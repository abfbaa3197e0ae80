package cn.briletia.martin.activity.butterfly;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.drivinglicense.NumLimit;
import cn.briletia.martin.drivinglicense.Weather;

/**
 * Page 3: the selected city, which the other pages' data are for, with today's weather and
 * tail-number limit there as the last refresh stored them.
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
		if (city == null)
			return null;
		MainPageDataManager data = MainPageDataManager.getInstance(activity);
		Weather weather = data.getWeather(city.getId(), System.currentTimeMillis());
		NumLimit limit = data.getTailNumLimit(city.getId());
		return city.getName() + (weather == null ? "" : "\n" + weather.text) + (limit == null ? "" : "\n" + limit.text);
	}
}
