/*
 * Fetches trip data in two independent steps and stores each result in OnRoadDataManager. The
 * first step gets a day route by id when the id is positive; the second gets a batch of summaries
 * for a time and count. Network errors stop the task and propagate, while any other error in a
 * step is printed and leaves that step's result null. The task returns 1 if either step produced
 * data and -1 otherwise.
 */
package cn.briletia.martin.task;

import android.content.Context;

import org.apache.thrift.TServiceClient;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.RouteClient;
import cn.briletia.martin.drivinglicense.SummaryBatch;
import cn.briletia.martin.service.ServiceFactory;

public class ProductFetchTask extends SessionLoginTask {
	private DayRoute dayRoute;
	private SummaryBatch summaries;
	private long id;
	private long time;
	private int count;
	private boolean useId = false;
	private boolean useTimeRange = false;
	private boolean useLatest = false;
    private OnRoadDataManager store;

	public ProductFetchTask(Context context) {
		// Defaults are no id, the current time and count 0, so only latest mode is on.
		this(context, 0, System.currentTimeMillis(), 0);
	}

	public ProductFetchTask(Context context, long time, int count) {
		this(context, 0, time, count);
	}

	public ProductFetchTask(Context context, long id, long time, int count) {
		super(context);

        store = OnRoadDataManager.getInstance(context);
		
		this.id = id;
		this.time = time;
		this.count = count;
		
		// For example, id 0, time now and count 5 turn on time-range mode only; a count of 0 or
		// less turns on latest mode instead.
		this.useId = (this.id > 0);
		this.useTimeRange = (this.time > 0  && this.count > 0);
		this.useLatest = (this.count <= 0);
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws NetworkException {
        RouteClient cli = (RouteClient) client;

		try {
			if (useId) {
				dayRoute = cli.getDayRoute(sessionId, id);
                store.saveRoute(dayRoute);
			}
		} catch (NetworkException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			summaries = cli.getSummaries(sessionId,
                    (count == 0)? 1 : count, time);

			if (useLatest && summaries != null) {
                long start = summaries.getStartTime();
                store.updateStartTime(start, true);
			}
			
			if (useTimeRange && summaries != null) {
                store.restoreSummaries(time, count, summaries);
				
				if (useId) {
                    store.loadDaySummary(id, true);
				}
			}
		} catch (NetworkException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (dayRoute == null && summaries == null) {
			return -1;
		} else {
			return 1;
		}
	}

	public DayRoute getDayRoute() {
		return dayRoute;
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getRouteClient();
	}

	public SummaryBatch getSummaries() {
		return summaries;
	}
}
