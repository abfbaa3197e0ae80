/*
 * Fetches the cities or areas of one province and puts a fixed "all" entry at the front of the
 * list, which callers read through getCities after the run. It returns 1 for a list and -1 when
 * the service returns null, and it uses a cached client allowed one day.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransportException;
import cn.briletia.martin.drivinglicense.CheckPointRank;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class CityListTask extends ProvinceTask {
    private int provinceId;
    private List cities;
    /**
     * This single static instance is shared, so every list this class returns holds the same
     * object at index 0.
     */
    private static final CheckPointRank ALL_ITEM = new CheckPointRank(0, 0,
            "全部", 0, 0);

    public CityListTask(Context context, int province_id) {
        super(context);
        provinceId = province_id;
        setShowDialog(true);
    }

    @Override
    protected Object executeRequest(TServiceClient client)
            throws TException, ServiceException {
        cities = ((VehicleApiClient) client).queryCityAreas(provinceId);
        if (cities != null) {
            cities.add(0, ALL_ITEM);
            return 1;
        } else {
            return -1;
        }
    }

    public List getCities() {
        return cities;
    }

    @Override
    protected TServiceClient getServiceClient() throws TTransportException {
        // 24 * 3600 * 1000 = 86,400,000 ms, one day.
        return ServiceFactory.getCachedClient(context, 24 * 3600 * 1000);
    }
}
