/*
 * Deletes the vehicle in info by its id through the vehicle service. It returns 1 on success and
 * 103 when DataException is raised; other exceptions reach the base task. The constructor
 * registers both messages and disables the custom progress dialog.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;

class DeleteVehicleTask extends VehicleDialogTask {
	final AddVehicle activity;
	
	public DeleteVehicleTask(AddVehicle _activity, Context context, VehicleInfo vehicle) {
		super(_activity, context, vehicle);
		activity = _activity;
		addResultMessage(Integer.valueOf(1), "刪除成功");
		addResultMessage(Integer.valueOf(103), "该车辆已经被删除");
		setDialogEnabled(false);
	}
	
	@Override
	protected Object doRequest(org.apache.thrift.TServiceClient serviceClient, String session)
			throws org.apache.thrift.TException, ServiceException, NetworkException, AuthException {
		VehicleApiClient client = (VehicleApiClient) serviceClient;
		Integer ret;
		
		try {
			client.deleteVehicle(session, info.getId());
			ret = Integer.valueOf(1); 
		} catch (DataException e) {
			ret = Integer.valueOf(103);
		}
		
		return ret;
	}
}
