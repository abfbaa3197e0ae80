/*
 * Holds parallel arrays that describe the five point-of-interest filters. The same index selects a
 * filter's type, normal, pressed, big and pin icons, view id and display name across all of them.
 * Adding or reordering a filter means changing every array at the same position. indexOfFilter
 * turns a type or a view id into that shared index.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.pad.R;

public class PoiConfig {

    public static final NearbyPoiFilter[] types = {
        NearbyPoiFilter.CAMERA,
        NearbyPoiFilter.PARK,
        NearbyPoiFilter.PAYMENT,
        NearbyPoiFilter.PETROL,
        NearbyPoiFilter.STATION
    };

    public static final int[] normalIcons = {
        R.drawable.ic_recorder_normal,
        R.drawable.ic_park_normal,
        R.drawable.ic_fine_normal,
        R.drawable.ic_oil_normal,
        R.drawable.ic_police_normal
    };

    public static final int[] pressedIcons = {
        R.drawable.ic_recorder_pressed,
        R.drawable.ic_park_pressed,
        R.drawable.ic_fine_pressed,
        R.drawable.ic_oil_pressed,
        R.drawable.ic_police_pressed
    };

    public static final int[] filterIds = {
        R.id.camera, R.id.park, R.id.pay, R.id.oil, R.id.robber
    };

    public static final int[] bigIcons = {
        R.drawable.ic_new_events_brown,
        R.drawable.ic_park_big,
        R.drawable.ic_money_big,
        R.drawable.ic_gas_station, R.drawable.ic_police_big
    };

    public static final String[] names = {
        "摄像头",
        "停车场",
        "缴费点",
        "加油站",
        "交通队"
    };

    public static final int[] pinIcons = {
        R.drawable.pin_camera,
        R.drawable.pin_park,
        R.drawable.pin_pay,
        R.drawable.pin_oil,
        R.drawable.pin_robber
    };

    /**
     * With "type", the enum is compared by identity. With "filter_id", the value must be an
     * Integer; any other object, an unknown field name or no match gives -1.
     */
    public static int indexOfFilter(String field, Object value) {
        if (field.equals("type")) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == value) {
                    return i;
                }
            }
            return -1;
        } else if (field.equals("filter_id")) {
            if (value instanceof Integer) {
                for (int i = 0; i < filterIds.length; i++) {
                    if (filterIds[i] == ((Integer) value)) {
                        return i;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public static NearbyPoiFilter typeAt(int index) {
        // An out-of-range index gives null.
        return (index >= 0 && index < types.length) ? types[index] : null;
    }

    public static int filterIdAt(int index) {
        // Unlike typeAt, an out-of-range index falls back to index 0, which is the first filter's
        // view id.
        if (index < 0 || index >= filterIds.length) index = 0;
        return filterIds[index];
    }
}
