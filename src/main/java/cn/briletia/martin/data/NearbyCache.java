/*
 * Caches one list of nearby points of interest per NearbyPoiFilter, together with the position
 * where it was fetched. getItemsNear hands the list back only while the query position is within
 * 100 meters of that origin; getItems returns it regardless of position. Every access locks on the
 * class object, so all instances share one lock.
 */
package cn.briletia.martin.data;

import android.util.Pair;

import cn.briletia.martin.drivinglicense.NearbyPoiFilter;

import java.util.EnumMap;
import java.util.List;

public class NearbyCache {
    private static NearbyCache instance;
    private EnumMap originByType;
    private EnumMap itemsByType;

    public static NearbyCache getInstance() {
        if (instance == null) {
            instance = new NearbyCache();
        }
        return instance;
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6378137 m: 2R·asin(sqrt(sin²(Δlat/2) +
     * cos(lat1)·cos(lat2)·sin²(Δlon/2))). A latitude difference of 0.001 degrees gives about 111
     * m, which is already beyond the 100 m reuse radius.
     */
    private double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double DEF_R = 6378137.0;
        double latRad1 = Math.PI * lat1 / 180.0;
        double latRad2 = Math.PI * lat2 / 180.0;

        double a = Math.sin((latRad1 - latRad2) / 2);
        double b = Math.sin((lon1 - lon2) * Math.PI / 180.0 / 2);
        double c = Math.cos(latRad1);
        double d = Math.cos(latRad2);

        a = Math.pow(a, 2);
        b = Math.pow(b, 2);
        return Math.asin(Math.sqrt(c * d * b + a)) * 2 * DEF_R;
    }

    public NearbyCache() {
        itemsByType = new EnumMap(NearbyPoiFilter.class);
        originByType = new EnumMap(NearbyPoiFilter.class);
    }

    public List getItems(NearbyPoiFilter type) {
        synchronized (NearbyCache.class) {
            return (List) itemsByType.get(type);
        }
    }

    public List getItemsNear(NearbyPoiFilter type, double lat, double lng) {
        synchronized (NearbyCache.class) {
            // update always sets both maps together; the double check returns null for a type that
            // was never stored.
            if (itemsByType.containsKey(type) && originByType.containsKey(type)) {
                Pair origin = (Pair) originByType.get(type);
                double distance = distanceMeters(((Double) origin.first).doubleValue(), ((Double) origin.second).doubleValue(), lat, lng);
                if (distance <= 100) {
                    return (List) itemsByType.get(type);
                }
            }
            return null;
        }
    }

    public void update(NearbyPoiFilter type, double lat, double lng, List items) {
        synchronized (NearbyCache.class) {
            itemsByType.put(type, items);
            // The coordinates are boxed into Doubles and unboxed again in getItemsNear.
            originByType.put(type, new Pair(lat, lng));
        }
    }
}
