/*
 * Binds an account, given by type, id and secret, to the user of the current session through the
 * bind service client, and reports 1 on success.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.BindApiClient;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;

/**
 * 将账号绑定到当前登录用户上
 */
public class BindAccountTask extends SessionLoginTask {

	private int type;
	private String bindId;
	private String bindSecret;
	
	public BindAccountTask(Context context, int type, String bindId,
			String bindSecret) {
		super(context);
		this.type = type;
		this.bindId = bindId;
		this.bindSecret = bindSecret;
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws org.apache.thrift.TException, ServiceException, NetworkException {
		BindApiClient req = (BindApiClient) client;
		try {
			// An AuthException is caught right here and turned into -1, so the relogin-and-retry
			// path of SessionLoginTask.sendRequest is never taken for this call. A
			// NetworkException still propagates to it.
			req.bindAccount(sessionId, type, bindId, bindSecret);
		} catch (AuthException e) {
			e.printStackTrace();
			return -1;
		}
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.createBindClient();
	}

}
