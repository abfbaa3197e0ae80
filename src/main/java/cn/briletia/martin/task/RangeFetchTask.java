/*
 * Fetches a page of frequent check points, count entries from startId, and keeps them for
 * getItems. It returns 1 whenever the call returns, even with null. Responses come through a
 * cached client allowed twelve hours unless the base task's forceRefresh flag is set.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransportException;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class RangeFetchTask extends SessionLoginTask {
    private int startId;
    private int count;
	private List items;

    public RangeFetchTask(Context context, int startId, int count) {
        super(context);
        this.startId = startId;
        this.count = count;
        setShowDialog(true);
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException, AuthException {
        VehicleApiClient vclient = (VehicleApiClient) client;
        items = vclient.queryFrequentCheckPoints(
                sessionId, startId, count);
        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() throws TTransportException {
        // forceRefresh gives an age of 0; otherwise 12 * 3600 * 1000 = 43,200,000 ms.
        return ServiceFactory.getCachedClient(context, forceRefresh ? 0 : 12 * 3600 * 1000);
    }



    @Override
    protected String getCacheKey() {
        // Appending startId gives each page its own cache entry, so pages starting at 0 and 20 get
        // keys ending _0 and _20.
        return super.getCacheKey() + "_" + startId;
    }

    public List getItems() {
        return items;
    }
}
