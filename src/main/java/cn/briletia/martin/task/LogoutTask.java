/*
 * Logs the user out through the account client and saves the session id the server returns, with
 * no login cache. If the server reports the user is not logged in, or another Thrift error occurs,
 * the task instead clears the local login cache and refreshes the session id locally.
 */
package cn.briletia.martin.task;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

public class LogoutTask extends SessionLoginTask {
    public LogoutTask(Context context) {
        super(context);
        setShowDialog(true);

        setResultMessage(1, "注销成功");
    }

    @Override
    protected Object doRequest(TServiceClient client, String sessionId)
            throws ServiceException, NetworkException {
        AccountClient loginClient = (AccountClient) client;
        try {
            final String newSession = loginClient.logout(sessionId);

            ProfileHolder.getInstance().saveLogin(context, newSession,
                    null);
        } catch (AuthException e) {
            Log.w("LogoutTask", "User not login, simply remove login info");
            ProfileHolder.getInstance().clearLoginCache(context);
            ProfileHolder.getInstance().refreshSessionId(context);
        } catch (TException e) {
            Log.e("LogoutTask", "", e);

            ProfileHolder.getInstance().clearLoginCache(context);
            ProfileHolder.getInstance().refreshSessionId(context);
        }
        // The normal path and both handled errors all end here with 1, so the message set for code
        // 1 applies even when the server call failed.
        return 1;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getAccountClient();
    }
}
