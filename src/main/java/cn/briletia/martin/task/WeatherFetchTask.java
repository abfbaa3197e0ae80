/*
 * Fetches check points for a city using the latest time already stored for that city in the given
 * CpsDao, and inserts what comes back into the same dao. It returns 1 for a list and -1 for null.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class WeatherFetchTask extends SessionLoginTask {
    private int cityId;
    private List checkPoints;
    private CpsDao dao;

    public WeatherFetchTask(Context context, int cityId, CpsDao dao) {
        super(context);
        this.cityId = cityId;
        // The dao comes from the caller and is not closed here.
        this.dao = dao;
        setShowDialog(true);
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException, AuthException {
        VehicleApiClient vclient = (VehicleApiClient) client;
        // The latest stored time for this city is sent with the city id.
        long last = dao.getMaxTime(cityId);
        checkPoints = vclient.queryCheckPoints(
                sessionId, cityId, last);

        if (checkPoints != null) {
            dao.insertAll(checkPoints);
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }

    @Override
    protected String getCacheKey() {
        // Appending the city id keeps each city's cache entry apart; cities 5 and 7 get keys
        // ending _5 and _7.
        return super.getCacheKey() + "_" + cityId;
    }
}
