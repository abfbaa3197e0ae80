package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.OnRoadEvent;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.service.ServiceFactory;

public class SendTask extends SessionLoginTask {
    private ShareChannel filter;
    private OnRoadEventType listener;
    private long requestId;

    public SendTask(Context context, ShareChannel f, OnRoadEventType l, long id) {
        super(context);
        filter = f;
        listener = l;
        requestId = id;
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId) throws TException, ServiceException, NetworkException {
        if (filter != null && listener != null) {
            EventClient dcli = (EventClient) client;

            OnRoadEvent le = new OnRoadEvent(listener, requestId);

            try {
                dcli.sendEvent(sessionId, filter, le);
            } catch (AuthException e) {
                throw e;
            }

        }

        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getEventClient();
    }

}
