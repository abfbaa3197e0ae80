package cn.briletia.martin.service.onroad;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.data.TimeRange;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.RouteClient;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

import java.util.List;

/**
 * Uploads the stored GPS points and travel-mode records, oldest first, and deletes each uploaded
 * batch's time range from the database. Also asks the server whether it is still building routes
 * from earlier uploads.
 */
public class OnroadService extends SessionLoginTask {

	public OnroadService(Context context) {
		super(context);
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException, AuthException {
		RouteClient routeClient = (RouteClient) client;
		OnRoadDataManager manager = OnRoadDataManager.getInstance(context);
		long now = System.currentTimeMillis();

		TimeRange pointRange = new TimeRange();
		List points = manager.listLocations(now, pointRange);
		if (!points.isEmpty()) {
			routeClient.uploadLocations(sessionId, points);
			manager.deleteLocations(pointRange);
		}

		TimeRange recordRange = new TimeRange();
		List records = manager.listRecords(now, recordRange);
		if (!records.isEmpty()) {
			routeClient.uploadModes(sessionId, records);
			manager.deleteRecords(recordRange);
		}
		return 1;
	}

	/**
	 * The server's status of the uploaded data: 1 while it is still turning uploads into routes;
	 * -1 when the status can't be had.
	 */
	public Object fetchStatus(TServiceClient client, String sessionId) {
		try {
			return ((RouteClient) client).getUploadStatus(sessionId);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getRouteClient();
	}
}
