/*
 * Logs a user in with a name and password. The password is MD5-hashed and sent with the current
 * session id through the account client. On success, the returned session and a login cache are
 * saved through ProfileHolder. Result codes map to messages: 1 for success and 10 for wrong
 * credentials, while -1 means no session came back.
 */
package cn.briletia.martin.task;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.common.util.HashUtils;
import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.InvalidCredentialsException;
import cn.briletia.martin.drivinglicense.LoginCache;
import cn.briletia.martin.drivinglicense.LoginResult;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

public class LoginTask extends SessionTask {
    private LoginResult loginResult;

    private String userName;
    private String password;

    public LoginTask(Context context, String username, String passwd) {
        super(context);
        userName = username;
        password = passwd;
        setShowDialog(true);

        setResultMessage(1, "登录成功");
        setResultMessage(10, "用户名或密码错误");
    }

    @Override
    protected Object sendRequest(TServiceClient client, String sessionId)
            throws TException, ServiceException, NetworkException {
        try {
            AccountClient loginClient = (AccountClient) client;
            // The plain password is used only here; both the login request and the saved login
            // cache carry the hash.
            String password_md5 = HashUtils.md5(password);
            loginResult = loginClient.login(ProfileHolder.createLoginRequest(
                    sessionId, userName, password_md5));
            // A null result or a result without a session id counts as failure and falls through
            // to -1, so nothing is saved.
            if (loginResult != null && loginResult.getSessionId() != null) {
                String session = loginResult.getSessionId();

                LoginCache login_cache = ProfileHolder.createLoginCache(
                        session, userName, password_md5);
                ProfileHolder.getInstance().saveLogin(context, session, login_cache);

                return 1;
            }
        } catch (InvalidCredentialsException e) {
            Log.e("LoginTask", "Wrong User Name");
            return 10;
        }
        return -1;

    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    @Override
    protected TServiceClient getServiceClient() {
        return ServiceFactory.getAccountClient();
    }

}
