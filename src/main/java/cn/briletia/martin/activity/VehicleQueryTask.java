/*
 * Loads a violation by id, then the vehicle that violation refers to, using one vehicle client.
 * Both results are kept in fields that getViolation and getVehicleResult expose after the run.
 * doRequest returns 1 only when both lookups give non-null objects, and -1 otherwise. A
 * DataException from the vehicle lookup is swallowed and treated like a missing vehicle, while
 * errors from queryViolation propagate.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

class VehicleQueryTask extends SessionLoginTask {
	final ViolationDetails details;
	private Violation violation;
	private VehicleInfo vehicleResult;
	private int violationId;
	
	public VehicleQueryTask(ViolationDetails _details, Context context, int _violationId) {
		super(context);
		details = _details;
		violationId = _violationId;
	}
	
	@Override
	protected Object doRequest(org.apache.thrift.TServiceClient serviceClient, String session)
			throws org.apache.thrift.TException, ServiceException,
			NetworkException, AuthException {
		VehicleApiClient client = (VehicleApiClient) serviceClient;
		violation = client.queryViolation(session, violationId);
		Integer ret;
		
		if (violation == null) {
			ret = Integer.valueOf(-1);
		} else {
			try {
				// If this throws, vehicleResult is not assigned, so with its initial null the
				// check below returns -1.
				vehicleResult = client.queryVehicle(session, violation.getVehicleId());				
			} catch (DataException e) {
			}
			
			if (vehicleResult == null) {
				ret = Integer.valueOf(-1);
			} else {
				ret = Integer.valueOf(1);
			}
		}
		
		return ret;
	}
	
	public Violation getViolation() {
		return violation;
	}
	
	@Override
	protected org.apache.thrift.TServiceClient getServiceClient() throws org.apache.thrift.transport.TTransportException {
		// Builds a new client.
		return ServiceFactory.getVehicleClient();
	}
	
	public VehicleInfo getVehicleResult() {
		return vehicleResult;
	}
}
