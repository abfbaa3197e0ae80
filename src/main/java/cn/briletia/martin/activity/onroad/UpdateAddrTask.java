package cn.briletia.martin.activity.onroad;

import android.content.Context;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.task.SessionLoginTask;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * Fetches the address list for the given address id and hands it to the dialog from inside the
 * request, before the result is returned.
 */
public class UpdateAddrTask extends SessionLoginTask{

	private int addressId;
	final UpdateAddrDialog dialog;
	
	public UpdateAddrTask(UpdateAddrDialog dialog, Context context, int addressId) {
		super(context);
		this.dialog = dialog;
		this.addressId = addressId;
	}

	@Override
	protected Object doRequest(TServiceClient client, String session)
			throws TException, ServiceException, NetworkException {
		// Only AuthException is caught here. TException, ServiceException and
		// NetworkException propagate to SessionLoginTask.
		DrivingService service = (DrivingService) client;
		List addList = null;
		try {
			addList = service.getAddressList(session, addressId);
			dialog.setAddrList(addList);
		} catch (AuthException e) {
			// An auth failure is only logged. addList then stays null and the result is -1.
			e.printStackTrace();
		}
		// The result is 1 when a list came back and -1 otherwise. The list itself reaches the
		// dialog only through setAddrList.
		if(addList == null)
			return -1;
		else
			return 1;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getDrivingClient();
	}

}
