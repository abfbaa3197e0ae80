/*
 * Task that asks the session service for a new session built from the local user info and keeps it
 * for the caller, who reads it through getSession after the task completes. The request returns 1
 * on success and -1 on any exception.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.util.Log;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.SessionCreator;
import cn.briletia.martin.drivinglicense.UserInfo;
import cn.briletia.martin.task.TBaseTask;

public class UpdateSessionTask extends TBaseTask {

    private Context context = null;
    /**
     * Written by executeRequest; stays null until a request succeeds.
     */
    private String session = null;

    public UpdateSessionTask(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() {
        return ServiceFactory.getSessionClient();
    }

    @Override
    protected Object executeRequest(org.apache.thrift.TServiceClient client) {
        try {
            UserInfo userInfo = ProfileHolder.buildUserInfo(context);
            session = ((SessionCreator) client).createSession(userInfo, 0);
        } catch (Exception e) {
            Log.e("ProfileHolder", "", e);
            // Failure result; the session field keeps its earlier value.
            return -1;
        } finally {
            // the session itself is a credential and is not written to the log
            AppLogger.logInfo("UpdateSessionTask get new session: " + (session == null ? "null" : "***"));
        }

        return 1;
    }

    public String getSession() {
        return this.session;
    }
}
