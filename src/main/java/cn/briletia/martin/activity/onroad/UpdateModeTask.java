/*
 * Session-authenticated task that asks the driving service to set a segment's travel mode. The
 * segment id and mode are fixed at construction, and the client comes from ServiceFactory.
 * doRequest returns 1 after the call and -1 when the service raises AuthException. Other Thrift,
 * service and network exceptions propagate to SessionLoginTask.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Context;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.task.SessionLoginTask;

import org.apache.thrift.TServiceClient;

public class UpdateModeTask extends SessionLoginTask{

	final UpdateModeDialog owner;
	private int segmentId;
	private TravelMode transportType;
	public UpdateModeTask(UpdateModeDialog dialog, Context context, int segmentId, TravelMode transportType) {
		super(context);
		this.owner = dialog;
		this.segmentId = segmentId;
		this.transportType = transportType;
	}

	@Override
	protected Object doRequest(TServiceClient client, String session)
			throws org.apache.thrift.TException, ServiceException, NetworkException {
		DrivingService service = (DrivingService) client;
		// AuthException is caught and turned into -1 instead of being thrown.
		try {
			/**
			 * 返回结果忽略
			 */
			service.updateTravelMode(session, segmentId, transportType);
		} catch (AuthException e) {
			e.printStackTrace();
			return -1;
		}
		// Reached only when updateTravelMode returned without throwing.
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getDrivingClient();
	}

}
