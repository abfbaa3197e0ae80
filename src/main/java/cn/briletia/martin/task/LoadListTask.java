/*
 * Fetches the vehicle list for the current session and stores it in the main page data manager,
 * returning 1 when a list arrives and -1 otherwise. It runs inside SessionLoginTask, so the
 * network and auth errors it rethrows drive that base class's relogin retry.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TServiceClient;

import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class LoadListTask extends SessionLoginTask {
	private VehicleDao dataStore;
	private MainPageDataManager cache;
	
	private List vehicles = null;
	
	public LoadListTask(Context context, VehicleDao dataStore) {
		super(context);
		this.dataStore = dataStore;
		this.cache = MainPageDataManager.getInstance(context);
	}

	@Override
	protected Object doRequest(TServiceClient client,
			String sessionId) throws NetworkException, AuthException {
		VehicleApiClient service = (VehicleApiClient) client;
		try{
			// Any other exception is dropped, which leaves vehicles null so the method returns -1.
			vehicles = service.queryVehicles(sessionId);
		}catch (NetworkException | AuthException e) {
			throw e;
		}catch (Exception e) {}
		
		if( vehicles != null){
			cache.setVehicles(vehicles,false);
 			return 1;
		}
			
		return -1;
	}
	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}
}
