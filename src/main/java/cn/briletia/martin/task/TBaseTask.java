/*
 * Runs one Thrift request in the background. runInBackground asks the subclass for a client and
 * hands it to executeRequest. A ServiceException becomes code 3213 with the server's message as
 * its text, other Thrift errors become -1, and the client's transport is closed afterwards. The
 * progress dialog is a LoadingDialog.
 */
package cn.briletia.martin.task;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import cn.briletia.common.task.Task;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.util.ThriftUtils;
import cn.briletia.martin.widget.LoadingDialog;

/**
 * 所有的Thrift请求的基类。负责创建Socket和关闭Socket。
 */
public abstract class TBaseTask extends Task {
	private boolean retainSession = false;

	public TBaseTask(Context context) {
		super(context);
	}

	/**
	 * Only TSocket transports get the 2000 ms timeout; other transport types are left as they are.
	 */
	private void applySocketTimeout(TServiceClient client) {
		TTransport transport = client.getInputProtocol().getTransport();
		if ((transport instanceof TSocket)) {
			((TSocket) transport).setTimeout(2000);
		}
	}

	protected abstract TServiceClient getServiceClient() throws TTransportException;

	protected abstract Object executeRequest(TServiceClient client) throws TException,
			ServiceException;


	protected final Object runInBackground(Void[] params) {
		TServiceClient client = null;
		try {
			client = getServiceClient();
			// The timeout is applied only when setRetainSession(true) was called before the task
			// ran.
			if (retainSession) {
				applySocketTimeout(client);
			}
		} catch (Exception e) {
			// A failure while creating the client returns -1 before any transport exists, so there
			// is nothing to close.
			Log.e("TBaseTask", "Error in getting service client", e);
			return -1;
		}
		if (client == null) {
			// A null client is thrown as an error rather than mapped to a result code.
			throw new RuntimeException(
					"getServiceClient() return null");
		}
		try {
			return executeRequest(client);
		}
		catch(ServiceException se)
		{
			// The server's message is stored under 3213, so the returned code and its text match
			// for this run.
			putResultMessage(Integer.valueOf(3213), se.getMessage());
			return Integer.valueOf(3213);
		}
		catch (TException e)
		{
			Log.e("TBaseTask", "Error in thrift processing.", e);
		}finally {
			// Once a client exists its transport is closed on every path, including after a
			// ServiceException or TException.
			ThriftUtils.closeTransport(client);
		}
		return -1;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runInBackground((Void[]) params);
	}

	public void setRetainSession(boolean retainSession) {
		this.retainSession = retainSession;
	}

	@Override
	protected Dialog createDialog() {
		return new LoadingDialog(context);
	}
}
