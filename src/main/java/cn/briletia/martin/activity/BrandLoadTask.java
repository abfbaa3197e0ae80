/*
 * Asks the vehicle service for every brand and copies the answer into DataStore's pending list,
 * with TBaseTask running the request and showing progress meanwhile.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.TBaseTask;
import cn.briletia.martin.util.DataStore;

import java.util.List;

/**
 * Loads all brands into DataStore's pending list, in place, because the screen converts that very
 * list once the task succeeds.
 */
class BrandLoadTask extends TBaseTask {
	final ChooseVehicleBrand activity;

	BrandLoadTask(ChooseVehicleBrand activity, Context context) {
		super(context);
		this.activity = activity;
		setShowProgress(true);
	}

	@Override
	protected Object executeRequest(TServiceClient client) throws TException, ServiceException {
		List brands = ((VehicleApiClient) client).queryBrandTypes();
		if (brands == null) {
			// When the server sends no list, the task ends with -1 and the pending list stays as
			// it was.
			return -1;
		}
		// Clearing and refilling keeps the same list object, so anything already holding it sees
		// the new brands.
		DataStore.getInstance().getPending().clear();
		DataStore.getInstance().getPending().addAll(brands);
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}
}
