/*
 * Adds a vehicle through the vehicle service and turns the outcome into an Integer result code.
 * Success gives 1, DuplicateVehicleException gives 104 and DataException gives 103. The
 * constructor registers a message for each of these codes and turns off the custom progress
 * dialog. Any other exception reaches the base task.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.DuplicateVehicleException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;

class AddVehicleTask extends VehicleDialogTask {
	final AddVehicle activity;
	
	public AddVehicleTask(AddVehicle _activity, Context context, VehicleInfo vehicle) {
		super(_activity, context, vehicle);
		activity = _activity;
		addResultMessage(Integer.valueOf(103), "您的輸入信息不合法");
		addResultMessage(Integer.valueOf(104), "您已经添加过相同的车辆");
		addResultMessage(Integer.valueOf(1), "添加成功");
		setDialogEnabled(false);
	}
	
	@Override
	protected Object doRequest(org.apache.thrift.TServiceClient serviceClient, String session)
			throws org.apache.thrift.TException, ServiceException,
			NetworkException, AuthException {
		VehicleApiClient client = (VehicleApiClient) serviceClient;
		Integer ret;
		
		try {
			// info is replaced by the object addVehicle returns, so getInfo() after a successful
			// add yields that object rather than the one passed to the constructor.
			info = client.addVehicle(session, info);
			
			try {
				// Waits one second before reporting success; an interrupt only ends the wait
				// early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			
			ret = Integer.valueOf(1);
		} catch (DuplicateVehicleException e) {
			ret = Integer.valueOf(104);
		} catch (DataException e) {
			ret = Integer.valueOf(103);
		}
		
		return ret;
	}
}
