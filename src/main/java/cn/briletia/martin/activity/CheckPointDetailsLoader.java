/*
 * Fetches one check point by id inside a logged-in session. SessionLoginTask supplies the client
 * from getServiceClient and a session id to doRequest, which queries the vehicle service and keeps
 * the result for getCheckPoint. The field stays null until a request succeeds.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.task.SessionLoginTask;

class CheckPointDetailsLoader extends SessionLoginTask {
    final CheckPointDetails details;
    private CheckPoint checkPoint;
    private int checkPointId;

    public CheckPointDetailsLoader(CheckPointDetails details, Context ctx, int checkPointId) {
        super(ctx);

        this.details = details;
        this.checkPointId = checkPointId;
        // A progress indicator is shown while the request runs.
        setShowProgress(true);
    }

    @Override
    protected Object doRequest(org.apache.thrift.TServiceClient client, String sessionId) throws org.apache.thrift.TException, ServiceException, NetworkException {
        // The cast holds because getServiceClient returns the vehicle client.
        checkPoint = ((VehicleApiClient) client).queryCheckPoint(sessionId, checkPointId);
        // The return value only signals completion; the check point itself is read through
        // getCheckPoint.
        return 1;
    }

    public CheckPoint getCheckPoint() {
        return checkPoint;
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() throws org.apache.thrift.transport.TTransportException {
        return ServiceFactory.getVehicleClient();
    }

}
