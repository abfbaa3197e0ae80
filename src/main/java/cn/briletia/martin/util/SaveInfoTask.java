/*
 * Uploads an AppConfig as the global configuration for the current session through the vehicle
 * service, with no progress display and no way for the user to cancel. A DataException from the
 * server gives -1 and success gives 1. Auth and network errors go to SessionLoginTask's relogin
 * retry.
 */
package cn.briletia.martin.util;

import android.content.Context;

import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

/**
 * 保存全局配置
 */
class SaveInfoTask extends SessionLoginTask {
	
	final GlobalConfigManager parent;
	private AppConfig info;

	public SaveInfoTask(GlobalConfigManager manager, Context context, AppConfig info) {
		super(context);
		parent = manager;
		this.info = info;
		setShowProgress(false);
		setCancelable(false);
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws org.apache.thrift.TException, ServiceException, NetworkException {
		VehicleApiClient service = (VehicleApiClient) client;
		try{
			// The session id is the one SessionLoginTask passes in, which is the reloaded id on
			// its retry.
			service.updateGlobalConfig(sessionId,info);
		}catch (DataException e) {
			return -1;
		}
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}

}
