package cn.briletia.martin.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.briletia.common.location.ICity;

/**
 * Turns a tap on the city list into a city choice.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCity activity;

    CityItemClickListener(ChooseCity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapter, View view, int position, long rowId) {
        // The position indexes shownCities, so that list must stay in the same order as the
        // adapter's rows.
        ICity city = (ICity) activity.shownCities.get(position);
        activity.onCityChosen(city);
    }
}
