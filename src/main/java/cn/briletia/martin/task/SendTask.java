package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.OnRoadEvent;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.service.ServiceFactory;

/**
 * Sends one on-road event, built from an event type and a request id, to a share channel through
 * the event client. It returns 1 and sets up no dialog, unlike most tasks in this package.
 */
public class SendTask extends SessionLoginTask {
    private ShareChannel channel;
    private OnRoadEventType eventType;
    /**
     * Passed straight into the OnRoadEvent together with the event type.
     */
    private long requestId;

    public SendTask(Context context, ShareChannel channel, OnRoadEventType eventType, long id) {
        super(context);
        this.channel = channel;
        this.eventType = eventType;
        requestId = id;
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId) throws TException, ServiceException, NetworkException {
        // With a null channel or event type nothing is sent, yet the task still returns 1 just as
        // after a real send.
        if (channel != null && eventType != null) {
            EventClient eventClient = (EventClient) client;

            OnRoadEvent event = new OnRoadEvent(eventType, requestId);

            eventClient.sendEvent(sessionId, channel, event);

        }

        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getEventClient();
    }

}
