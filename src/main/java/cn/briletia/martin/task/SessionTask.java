/*
 * Supplies a session id to each request. executeRequest reads the id from ProfileHolder, returns
 * 101 when none is stored, and otherwise calls the subclass's sendRequest. A NetworkException is
 * treated as an expired session: the id is refreshed and the request is sent once more, and a
 * second failure yields -1.
 */
package cn.briletia.martin.task;

import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.util.ProfileHolder;

/**
 * 带会话的请求，会话过期时刷新会话后重试一次
 */
public abstract class SessionTask extends TBaseTask {
	public SessionTask(Context context) {
		super(context);
	}

	@Override
	protected final Object executeRequest(TServiceClient client) throws TException,
			ServiceException {
		String sessionId = ProfileHolder.getInstance().getSessionId(context);
		if (sessionId == null) {
			// 101 is returned before any request is made, so sendRequest is not called when no
			// session is stored.
			return Integer
					.valueOf(101);
		}
		
		try {
			return sendRequest(client, sessionId);
		} catch (NetworkException e) {
			Log.w("SessionTask", "Session expired");
			// TException and ServiceException from either attempt pass straight through to
			// TBaseTask.
			sessionId = ProfileHolder.getInstance().refreshSessionId(context);
			try {
				return sendRequest(client, sessionId);
			} catch (NetworkException e2) {
				Log.e("SessionTask", "Session expired at the second time", e2);
			}
		}
		return -1;
	}

	protected abstract Object sendRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException;
}
