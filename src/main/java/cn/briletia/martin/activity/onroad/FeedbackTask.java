/*
 * Session-authenticated task that sends the feedback data passed to its constructor through the
 * driving service client. SessionLoginTask supplies the client from getServiceClient and the
 * session string, and it receives any exception doRequest throws, including AuthException.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Context;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.FeedbackData;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.task.SessionLoginTask;

import org.apache.thrift.TServiceClient;

class FeedbackTask extends SessionLoginTask {

	final OnRoadFeedbackActivity owner;
	private FeedbackData feedback;
	
	public FeedbackTask(OnRoadFeedbackActivity activity, Context context, FeedbackData feedback) {
		super(context);
		this.owner = activity;
		this.feedback = feedback;
	}

	@Override
	protected Object doRequest(TServiceClient client, String session)
			throws org.apache.thrift.TException, ServiceException, NetworkException, AuthException {
		DrivingService service = (DrivingService) client;
		// The service call's return value is not used; reaching the next line means the send did
		// not throw.
		service.sendFeedback(session, feedback);
		// A fixed 1 marks success for the callback, which ignores the value.
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getDrivingClient();
	}

}
