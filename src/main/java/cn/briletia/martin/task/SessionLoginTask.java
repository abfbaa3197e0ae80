/*
 * Adds automatic relogin on top of SessionTask. Subclasses implement doRequest, and sendRequest
 * calls it once. If it throws AuthException, or NetworkException while a login is stored,
 * sendRequest asks ProfileHolder to log in again and calls doRequest once more with the session id
 * stored afterwards. Code 12 means the automatic relogin failed and the user must log in by hand.
 */
package cn.briletia.martin.task;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.util.ProfileHolder;

/**
 * 登录过期时自动重新登录并重试请求
 */
public abstract class SessionLoginTask extends SessionTask {
	
	public SessionLoginTask(Context context) {
		super(context);
		putResultMessage(Integer.valueOf(12), "登录过期，请重新登录");
	}

	protected abstract Object doRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException, AuthException;

	@Override
	protected final Object sendRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException {
		try {
			return doRequest(client, sessionId);
		} catch (AuthException e) {
			// An AuthException always leads to one relogin attempt, whether or not a login is
			// stored.
			return retryAfterRelogin(client);
		} catch (NetworkException e) {
			// With no stored login the NetworkException is rethrown, so SessionTask's
			// refresh-and-resend path handles it instead.
			if (!ProfileHolder.getInstance().isLoggedIn(context))
				throw e;
			return retryAfterRelogin(client);
		}
		
	}
	
	private Object retryAfterRelogin(TServiceClient client) throws TException, ServiceException {
		// The retry reuses the same client object; the session id is read back from ProfileHolder
		// only after relogin reports success.
		if (ProfileHolder.getInstance().relogin(context)) {
			String sessionId = ProfileHolder.getInstance().loadSessionId(context);
			try {
				return doRequest(client, sessionId);
			} catch (AuthException ae) {
				// A second auth or network failure is only logged and ends in -1; no third attempt
				// is made.
				Log.e("SessionLoginTask", "Login expired at second time", ae);
			} catch (NetworkException ne) {
				Log.e("SessionLoginTask",
						"Session expired at second time", ne);
			}
		} else {
			Log.w("SessionLoginTask",
					"Auto login failed, need to login by user.");
			// 12 matches the message registered in the constructor.
			return 12;
		}
		return -1;
	}

}
