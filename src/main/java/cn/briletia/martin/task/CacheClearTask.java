/*
 * Replaces the stored session id through ProfileHolder and reports 1, showing a dialog while it
 * runs. It asks for the account client but never calls it, and it ignores the sessionId it is
 * given.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

public class CacheClearTask extends SessionLoginTask {
    public CacheClearTask(Context context) {
        super(context);
        setShowDialog(true);
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId) throws ServiceException {
        ProfileHolder.getInstance().refreshSessionId(context);
        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getAccountClient();
    }
}
