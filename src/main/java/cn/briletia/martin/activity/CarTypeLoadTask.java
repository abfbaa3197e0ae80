/*
 * Asks the vehicle service for one brand's types and copies them into the DataStore list kept
 * under that brand's id, with a progress indicator while it runs.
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
 * Loads a brand's types into DataStore's list for that brand, in place, because the screen
 * converts that very list once the task succeeds.
 */
class CarTypeLoadTask extends TBaseTask {
	final ChooseVehicleType activity;
	/**
	 * The brand whose types are requested; it also picks the DataStore list that is filled.
	 */
	private int brandId;

	CarTypeLoadTask(ChooseVehicleType activity, Context context, int brandId) {
		super(context);
		this.activity = activity;
		this.brandId = brandId;
		setShowProgress(true);
	}

	@Override
	protected Object executeRequest(TServiceClient client) throws TException, ServiceException {
		List types = ((VehicleApiClient) client).queryVehicleTypes(brandId);
		if (types == null) {
			// When no list comes back, the task ends with -1 and the stored list is left as it
			// was.
			return -1;
		}
		// The list is cleared and refilled, not replaced, so holders of it see the new types.
		DataStore.getInstance().getItemsByKey(brandId).clear();
		DataStore.getInstance().getItemsByKey(brandId).addAll(types);
		return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}
}
