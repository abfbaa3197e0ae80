/*
 * Sends the edited vehicle in info to the service's updateVehicle and returns 1 on success or 103
 * on DataException; other exceptions propagate. info is never reassigned, so getInfo() keeps
 * returning the constructor's object. The custom progress dialog is disabled in the constructor.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;

class ModifyVehicleTask extends VehicleDialogTask {
	final AddVehicle activity;
	
	public ModifyVehicleTask(AddVehicle _activity, Context context, VehicleInfo vehicle) {
		super(_activity, context, vehicle);
		activity = _activity;
		addResultMessage(Integer.valueOf(1), "修改成功");
		addResultMessage(Integer.valueOf(103), "您的輸入信息不合法");
		setDialogEnabled(false);
	}
	
	@Override
	protected Object doRequest(org.apache.thrift.TServiceClient serviceClient, String session)
			throws org.apache.thrift.TException, ServiceException,
			NetworkException, AuthException {
		VehicleApiClient client = (VehicleApiClient) serviceClient;
		Integer ret;
		
		try {
			client.updateVehicle(session, info);
			ret = Integer.valueOf(1);
		} catch (DataException e) {
			ret = Integer.valueOf(103);
		}
		
		return ret;
	}
}
