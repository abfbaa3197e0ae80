/*
 * Fetches the latest weather and tail-number limit infos for a city since a given time. It saves
 * them into MainPageDataManager and keeps them for getWeatherInfo. The string handed to the base
 * cache is the Thrift-serialized infos under a key that includes the city id, and
 * loadCachedWeather reads a string under that key and deserializes it. A DataException from the
 * service gives code 103, while errors during saving are logged and do not fail the task.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransportException;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.LatestInfos;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.NumLimit;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.Weather;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.AppLogger;
import cn.briletia.martin.util.ThriftUtils;

import java.util.List;

public class WeatherUpdateTask extends SessionLoginTask {
    private int cityId;
    private LatestInfos weatherInfo;
    private MainPageDataManager weatherDao;
    private long updateTime;

    public WeatherUpdateTask(Context context, int cid, long time) {
        super(context);
        cityId = cid;
        updateTime = time;
        weatherDao = MainPageDataManager.getInstance(context);
    }

    /**
     * save the weather infos of the task's city
     *
     * @param weatherInfo if weatherInfo == null, do nothing.
     */
    private void saveWeather(LatestInfos weatherInfo) {
        if (weatherInfo == null) return;

        List<Weather> weatherList = weatherInfo.getWeathers();
        if (weatherList != null) {
            for (Weather w : weatherList) {
                try {
                    weatherDao.putWeather(cityId, w);
                } catch (Exception e) {
                    // skip items that fail to save
                }
            }
        }
        // The limit is saved after the weather loop even if every weather entry failed; an
        // exception here escapes to doRequest, which logs it.
        NumLimit numLimit = weatherInfo.getNumLimit();
        if (numLimit != null)
            weatherDao.putTailNumLimit(cityId, numLimit);
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException, AuthException {

        VehicleApiClient vclient = (VehicleApiClient) client;
        try {
            weatherInfo = vclient
                    .queryLatestInfos(sessionId,
                            cityId, updateTime);
            // Save errors are caught here so the fetched infos still count as success with code 1.
            try {
                saveWeather(weatherInfo);
            } catch (Exception e) {
                AppLogger.logWarning("UpdateWeatherInfo Error: " + e);
            }
        } catch (DataException e) {
            return 103;
        }
        return 1;
    }

    @Override
    protected void cacheResult(String result) {
        // The string from the base is replaced with the serialized weatherInfo, the form
        // loadCachedWeather deserializes.
        super.cacheResult(ThriftUtils.serializeToString(weatherInfo));
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + cityId;
    }

    public LatestInfos getWeatherInfo() {
        return weatherInfo;
    }

    @Override
    protected TServiceClient getServiceClient() throws TTransportException {
        return forceRefresh ? ServiceFactory.getCachedClient(context, 0) : ServiceFactory.getDefaultCachedClient(context);
    }

    /**
     * Can be called without running the task; it returns null when the store has no string under
     * this city's key.
     */
    public LatestInfos loadCachedWeather() {
        PreferenceStore store = PreferenceStore.getInstance(context);
        final String data = store.getString(getCacheKey());

        LatestInfos weatherInfo = null;
        if (data != null) {
            weatherInfo = (LatestInfos) ThriftUtils.deserialize(
                    LatestInfos.class, data);
        }
        return weatherInfo;
    }
}
