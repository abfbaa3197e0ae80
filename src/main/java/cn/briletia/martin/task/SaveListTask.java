package cn.briletia.martin.task;

import android.content.Context;

import a.a.c.g;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class SaveListTask extends SessionLoginTask {
    private List items;

    public SaveListTask(Context context, List list) {
        super(context);
        items = list;
    }

    @Override
    protected Object doRequest(g client, String sessionId)
            throws ServiceException, NetworkException, AuthException {
        ((VehicleApiClient) client).markViolationsRead(
                sessionId, items);

        ViolationDao dao = new ViolationDao(context);
        dao.markUploaded(items);
        dao.close();
        return 1;
    }

    @Override
    protected g getServiceClient2() {
        return ServiceFactory.getVehicleClient();
    }
}
