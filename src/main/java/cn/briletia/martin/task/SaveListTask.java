package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

/**
 * Marks a list of violations as read on the server, then marks the same items as uploaded in a
 * local ViolationDao and closes it. It returns 1 once both steps finish.
 */
public class SaveListTask extends SessionLoginTask {
    private List items;

    public SaveListTask(Context context, List list) {
        super(context);
        items = list;
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException, AuthException {
        ((VehicleApiClient) client).markViolationsRead(
                sessionId, items);

        // The local mark runs only after the server call has returned; an exception from that call
        // skips these lines and leaves the items unmarked locally.
        ViolationDao dao = new ViolationDao(context);
        dao.markUploaded(items);
        dao.close();
        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }
}
