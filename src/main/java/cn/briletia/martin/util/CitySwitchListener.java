/*
 * Click handler for the switch button built by CityDialogs. It calls reset on the shared
 * DataStore, then makes the city captured at construction the selected city in the CityManager for
 * the stored context.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.briletia.common.location.City;
import cn.briletia.common.location.CityManager;

final class CitySwitchListener implements DialogInterface.OnClickListener {
    final Context context;
    final City city;

    CitySwitchListener(Context context, City city) {
        this.context = context;
        this.city = city;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataStore dataStore = DataStore.getInstance();
        dataStore.reset();
        CityManager cityManager = CityManager.getInstance(this.context);
        cityManager.setSelectedCity(this.city);
    }
}
