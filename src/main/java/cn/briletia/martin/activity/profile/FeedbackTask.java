/*
 * Sends a user's feedback through the vehicle API as a SessionTask: getServiceClient picks the
 * client, and sendRequest receives it with the session id and returns the result code.
 */
package cn.briletia.martin.activity.profile;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.Feedback;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionTask;

/**
 * Sends the feedback (add_feedback) in the current session.
 */
class FeedbackTask extends SessionTask {
	private final Feedback feedback;

	FeedbackTask(FeedbackActivity activity, Context context, Feedback feedback) {
		super(context);
		this.feedback = feedback;
		setShowDialog(true);
		// Result 1 is the code that sendRequest returns, so this message goes with a successful
		// send.
		putResultMessage(1, "提交成功，感谢您的反馈");
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}

	@Override
	protected Object sendRequest(TServiceClient client, String sessionId) throws TException,
			ServiceException, NetworkException {
		((VehicleApiClient) client).addFeedback(sessionId, feedback);
		// Reached only if addFeedback throws nothing; its Thrift, service and network exceptions
		// pass out of sendRequest instead.
		return 1;
	}
}
