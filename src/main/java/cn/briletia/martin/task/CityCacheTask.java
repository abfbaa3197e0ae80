/*
 * Fetches the full city list and replaces the shared DataStore items with it, reporting 1.
 * Requests go through a cached client allowed a three-day lifetime.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransportException;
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
    protected Object executeRequest(TServiceClient client)
            throws TException, ServiceException {
        cities = ((VehicleApiClient) client).queryCityList();

        // Clearing before addAll makes this a replacement rather than an append, so repeated runs
        // do not duplicate cities.
        DataStore.getInstance().getItems().clear();
        DataStore.getInstance().getItems().addAll(cities);
        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() throws TTransportException {
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, three days, which still fits in an int.
        return ServiceFactory.getCachedClient(context, 3 * 24 * 3600 * 1000);
    }
}
