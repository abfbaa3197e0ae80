package cn.briletia.martin.activity.profile;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionTask;

/**
 * Has the server send a temporary code to the account's phone. Results: 1 sent; a refusal, such
 * as a number with no account, shows the server's message.
 */
class SendTempCodeTask extends SessionTask {
	private final String username;

	SendTempCodeTask(Context context, String username) {
		super(context);
		this.username = username;
		setShowDialog(true);
	}

	@Override
	protected Object sendRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException {
		((AccountClient) client).sendTempCode(sessionId, username);
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getAccountClient();
	}
}
