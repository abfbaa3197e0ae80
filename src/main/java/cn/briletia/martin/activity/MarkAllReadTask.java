/*
 * Session task that asks the vehicle service to mark all violations of one city as read. The city
 * id is fixed at construction. doRequest sends it with the thrift session over
 * ServiceFactory.getVehicleClient and returns 1.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

class MarkAllReadTask extends SessionLoginTask {
    final VehicleViolations violations;

    private int cityId;

    public MarkAllReadTask(VehicleViolations violations, Context ctx, int cityId) {
        super(ctx);
        this.violations = violations;
        this.cityId = cityId;
        setRetainSession(true);
        // Result code 1, the only value doRequest returns, is paired with the "all marked as read"
        // text.
        setResultMessage(1, "已全部标记为已读");
    }

    @Override
    protected Object doRequest(org.apache.thrift.TServiceClient client, String thriftSession)
            throws org.apache.thrift.TException, ServiceException, NetworkException, AuthException {
        ((VehicleApiClient) client).markAllViolationsRead(thriftSession, cityId);
        return 1;
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }
}
