/*
 * Base for the vehicle tasks shown here: a session-login task that uses the vehicle Thrift client
 * and keeps the VehicleInfo being worked on in info. While dialogEnabled is true, createDialog
 * builds a non-dismissible ProgressDialog in state 0, and onPostExecute moves it to state 1 before
 * the base handling. With the flag off, the parent's dialog is used instead.
 */
package cn.briletia.martin.activity;

import android.app.Dialog;
import android.content.Context;

import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;
import cn.briletia.martin.widget.ProgressDialog;

abstract class VehicleDialogTask extends SessionLoginTask {
	final AddVehicle activity;
	private ProgressDialog progressDialog;
	private boolean dialogEnabled = true;
	protected VehicleInfo info;
	
	public VehicleDialogTask(AddVehicle _activity, Context context, VehicleInfo vehicle) {
		super(context);
		activity = _activity;
		info = vehicle;
		setShowProgress(true);
	}
	
	@Override
	protected Dialog createDialog() {
		if (dialogEnabled) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setState(0);
			progressDialog.setDismissible(false);
			return progressDialog;
		} else {
			return super.createDialog();
		}
	}
	
	/**
	 * Takes effect only if called before createDialog runs, as the subclasses do in their
	 * constructors.
	 */
	protected void setDialogEnabled(boolean enabled) {
		dialogEnabled = enabled;
	}
	
	public VehicleInfo getInfo() {
		return info;
	}
	
	@Override
	protected org.apache.thrift.TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}
	
	protected void onPostExecute(Object result) {
		// progressDialog is null when the custom dialog was never built, for example with
		// dialogEnabled false.
		if (progressDialog != null) {
			progressDialog.setState(1);
		}
		
		super.onPostExecute(result);
	}
}
