/*
 * Queries points of interest near a latitude and longitude, narrowed by a filter and sent with the
 * session id. The list is kept for getList after the run. It returns 1 when a list comes back and
 * -1 when the service returns null.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.service.ServiceFactory;

import java.util.List;

public class NearbyListTask extends SessionLoginTask {
    private NearbyPoiFilter filter;
    private double latitude;
    private double longitude;

	@SuppressWarnings("rawtypes")
	private List pois;

	/**
	 * The same filter object is sent to the server and returned by getFilter.
	 */
	public NearbyListTask(Context context, double lat, double lng, NearbyPoiFilter filter) {
		super(context);
        latitude = lat;
        longitude = lng;
		this.filter = filter;
		setShowDialog(true);
	}

    /**
     * The filter argument is not used; this returns the list from the last run, or null before any
     * run.
     */
    @SuppressWarnings("rawtypes")
    public List queryList(NearbyPoiFilter filter) {
        return pois;
    }

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException,
			AuthException {
			pois = ((VehicleApiClient) client)
					.queryNearbyPois(sessionId, latitude, longitude, filter);
            // An empty list still counts as success; only null gives -1.
            return (pois != null)? 1 : -1;
	}

	@SuppressWarnings("rawtypes")
	public List getList() {
        return queryList(filter);
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}

	public NearbyPoiFilter getFilter() {
		return filter;
	}

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
