/*
 * Keeps one shared instance that caches tail-number limits and daily weather per city, plus an
 * in-memory vehicle list, each backed by its own DAO. Reads check the cache first and fall back to
 * the store, caching only non-null results. Writes update both cache and store unless the new
 * value deepEquals the cached one. The vehicle list is created in init, so addVehicle needs init
 * to have run first, unless setVehicles or removeVehicle has already assigned a list.
 */
package cn.briletia.martin.data;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import cn.briletia.martin.drivinglicense.NumLimit;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Weather;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide cache in front of the weather, tail-number limit and vehicle stores. Entries are
 * filled lazily from the DAOs on first request.
 */
public class MainPageDataManager {

    private static MainPageDataManager instance;

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static MainPageDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MainPageDataManager(context);
        }
        return instance;
    }

    private Context appContext;
    private WeatherDao weatherStore;
    private NumLimitDao tailNumStore;
    private VehicleDao vehicleStore;

    /**
     * In-memory copy of the "weather_clear_date" preference; a value of 0 or less means it has not
     * been loaded yet.
     */
    private long lastClearTime;
    /**
     * Maps city id to a HashMap that maps a day's start time to that day's Weather.
     */
    private SparseArray weatherCache;
    private SparseArray tailNumLimits;
    private List vehicles;


    /**
     * Called once at start-up: starts the in-memory vehicle list and purges old weather.
     */
    public synchronized void init() {
        vehicles = new ArrayList();
        clearExpiredWeather();
    }

    private MainPageDataManager(Context context) {
        tailNumLimits = new SparseArray();
        weatherCache = new SparseArray();

        // The application context is kept so this long-lived instance holds no shorter-lived
        // context.
        appContext = context.getApplicationContext();
        weatherStore = new WeatherDao(appContext);
        tailNumStore = new NumLimitDao(appContext);
        vehicleStore = new VehicleDao(appContext);
    }

    public synchronized NumLimit getTailNumLimit(int cityId) {
        NumLimit limit = (NumLimit) tailNumLimits.get(cityId);
        if (limit == null) {
            // A null from the store is not cached, so a missing city is looked up in the store
            // again on every call.
            limit = tailNumStore.loadByCity(cityId);
            if (limit != null) {
                tailNumLimits.put(cityId, limit);
            }
        }
        return limit;
    }

    public synchronized Weather getWeather(int cityId, long timestamp) {
        HashMap cityWeather = (HashMap) weatherCache.get(cityId);
        if (cityWeather == null) {
            cityWeather = new HashMap();
            weatherCache.put(cityId, cityWeather);
        }
        // Any two timestamps that DateUtil.startOfDay maps to the same value share a cache entry,
        // matching the key putWeather uses.
        long dayId = DateUtil.startOfDay(timestamp);
        Weather weather = (Weather) cityWeather.get(dayId);
        if (weather == null) {
            weather = weatherStore.find(cityId, dayId);
            if (weather != null) {
                cityWeather.put(dayId, weather);
            }
        }
        return weather;
    }

    /**
     * Purges at most once per seven-day window. If no positive clear date is stored, or more than
     * 7 days have passed since the last one, it records now and deletes weather older than now
     * minus 7 days. The date is saved before the delete, so a failed delete is not retried until
     * the next window.
     */
    public void clearExpiredWeather() {
        if (lastClearTime <= 0)
            lastClearTime = PrefUtil.getLong(appContext, "weather_clear_date");
        long now = System.currentTimeMillis();
        if (lastClearTime <= 0 || DateUtil.daysBetween(now, lastClearTime) > 7) {
            PrefUtil.putLong(appContext, "weather_clear_date", now);
            lastClearTime = now;
            try {
                weatherStore.deleteBefore(DateUtil.addDays(now, -7));
            } catch (Exception e) {
                Log.e("MainPageDataManager", "Fail To Clean Expired Weather Data: " + e);
            }
        }
    }

    /**
     * A null limit is ignored. When limit.deepEquals the cached entry, which may be null, both the
     * cache and store writes are skipped.
     */
    public synchronized void putTailNumLimit(int cityId, NumLimit limit) {
        if (limit != null) {
            NumLimit oldData = (NumLimit) tailNumLimits.get(cityId);
            if (limit.deepEquals(oldData)) {
                Log.v("MainPageDataManager", "Same TailNumLimit Data. Ingore updating. " + limit);
                return;
            }
            tailNumLimits.put(cityId, limit);
            tailNumStore.save(limit, cityId);
        }
    }

    public synchronized void putWeather(int cityId, Weather weather) {
        if (weather != null) {
            HashMap cityWeather = (HashMap) weatherCache.get(cityId);
            if (cityWeather == null) {
                cityWeather = new HashMap();
                weatherCache.put(cityId, cityWeather);
            }
            // The key is derived from the weather's own time, so it lands where getWeather looks
            // for that day.
            long dayId = DateUtil.startOfDay(weather.getTime());
            Weather oldData = (Weather) cityWeather.get(dayId);
            if (weather.deepEquals(oldData)) {
                Log.v("MainPageDataManager", "Same Weather Data. Ingore updating. " + oldData);
                return;
            }
            cityWeather.put(dayId, weather);
            weatherStore.save(weather, cityId);
        }
    }

    /**
     * Records that come from the service are only cached in memory; records from elsewhere are
     * also added to the store.
     */
    public synchronized void addVehicle(VehicleInfo record, boolean fromService) {
        vehicles.add(new Vehicle(record));
        if (!fromService) vehicleStore.add(record);
    }

    /**
     * Replaces the whole list with a new one that wraps each VehicleInfo in a Vehicle. Every
     * element of records must be a VehicleInfo.
     */
    public synchronized void setVehicles(List records, boolean fromService) {
        List data = new ArrayList();
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            data.add(new Vehicle((VehicleInfo) iterator.next()));
        }
        vehicles = data;
        if (!fromService) vehicleStore.addAll(records);
    }

    public void clearCache() {
        if (vehicles != null) vehicles.clear();
    }

    public synchronized void removeVehicle(int id) {
        vehicleStore.deleteById(id);
        clearCache();
        // The list is reloaded from the store for the current user, so the cache reflects the
        // deletion.
        vehicles = vehicleStore.listForCurrentUser();
    }
}
