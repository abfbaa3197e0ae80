package cn.briletia.martin.task;

import android.content.Context;

import a.a.c.a_2;
import a.a.c.g;
import a.a.c.c.f;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.DataStore;

import java.util.List;

public class CityCacheTask extends ProvinceTask {
    private List cities;

    public CityCacheTask(Context context) {
        super(context);
        setShowDialog(true);
    }

    @Override
    protected Object executeRequest(g client)
            throws a_2, ServiceException {
        cities = ((VehicleApiClient) client).queryCityList();

        DataStore.getInstance().getItems().clear();
        DataStore.getInstance().getItems().addAll(cities);
        return 1;
    }

    @Override
    protected g getServiceClient2() throws f {
        return ServiceFactory.getCachedClient(context, 3 * 24 * 3600 * 1000);
    }
}
