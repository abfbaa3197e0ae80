/*
 * Session task that loads a vehicle's statistics for one city. doRequest makes two queries, the
 * vehicle and its report, and combines them into a Vehicle only when both return data. It returns
 * 1 on success and -1 otherwise. getStatistics then gives the combined Vehicle, or null if the
 * load failed.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.VehicleReport;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

class StatisticsLoadTask extends SessionLoginTask {
    final VehicleViolations violations;

    private Vehicle result;
    private int cityId;

    public StatisticsLoadTask(VehicleViolations violations, Context ctx, int cityId) {
        super(ctx);
        this.violations = violations;
        setRetainSession(true);
        this.cityId = cityId;
    }

    @Override
    protected Object doRequest(org.apache.thrift.TServiceClient client, String thriftSession) throws org.apache.thrift.TException,
                                                                      ServiceException, NetworkException, AuthException {
        VehicleApiClient vehicleApiClient = (VehicleApiClient) client;
        try {
            VehicleInfo carInfo = vehicleApiClient.queryVehicle(thriftSession, cityId);
            VehicleReport info = vehicleApiClient.queryVehiVioNum(thriftSession, cityId);
            // If either query returns null, result stays unset and the task reports -1.
            if (carInfo != null && info != null) {
                result = new Vehicle(carInfo);
                result.setInfo(info);
            }
        } catch (DataException e) {
        }

        if (result != null) {
            return 1;
        }
        return -1;
    }

    public Vehicle getStatistics() {
        return this.result;
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }
}
