package cn.briletia.martin.task;

import android.content.Context;

import a.a.c.a_2;
import a.a.c.g;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class WeatherFetchTask extends SessionLoginTask {
    private int cityId;
    private List weather;
    private CpsDao dao;

    public WeatherFetchTask(Context context, int cid, CpsDao d) {
        super(context);
        cityId = cid;
        dao = d;
        setShowDialog(true);
    }

    @Override
    protected Object doRequest(g client, String sessionId)
            throws a_2, ServiceException, NetworkException, AuthException {
        VehicleApiClient vclient = (VehicleApiClient) client;
        long last = dao.getMaxTime(cityId);
        weather = vclient.queryCheckPoints(
                sessionId, cityId, last);

        if (weather != null) {
            dao.insertAll(weather);
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    protected g getServiceClient2() {
        return ServiceFactory.getVehicleClient();
    }

    @Override
    protected String getCacheKey() {
        return super.getCacheKey() + "_" + cityId;
    }
}
