/*
 * Supplies map data for the check point details screen: at most one marker, built from the
 * screen's current check point, with the device location hidden.
 */
package cn.briletia.martin.activity;

import java.util.ArrayList;
import java.util.List;

import cn.briletia.common.model.ColorValue;
import cn.briletia.common.util.MapDataProvider;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.MarkerFactory;

class CheckPointMapProvider implements MapDataProvider {
    final CheckPointDetails details;

    CheckPointMapProvider(CheckPointDetails details) {
        this.details = details;
    }

    @Override
    public List getMarkers() {
        ArrayList markerList = new ArrayList();

        // Until the check point has loaded the list is empty, so the map shows no marker until
        // getMarkers is called again.
        if (details.checkPoint != null) {
            ColorValue color = new ColorValue(0.5f, 0.976f, 0.250f, 0);
            markerList.add(MarkerFactory.createMarker(details.checkPoint,
                    R.drawable.pin_with_shadow, color, false, null));
        }
        return markerList;
    }

    @Override
    public int getMapMode() {
        return 1;
    }

    /**
     * Nothing is done when the map is ready, because the markers come from getMarkers.
     */
    @Override
    public void onMapReady() {
    }

    @Override
    public boolean isLocationShown() {
        return false;
    }

    @Override
    public int getSelectionMode() {
        return 3;
    }
}
