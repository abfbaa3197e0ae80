/*
 * Client stub for the on-road service, using one Thrift protocol for both sending and receiving.
 * uploadLocations sends recorded fixes and uploadModes sends travel-mode stretches.
 * getUploadStatus tells whether the server is still turning uploads into trips; getDayRoute and
 * getSummaries then fetch the trips and the per-day distances. Each method builds its args object,
 * sends it with sendBase under a method name, reads the reply into the matching result object with
 * receiveBase under that same name, and takes out the value. Each call waits for its reply, so
 * calls on one instance must not overlap across threads.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;

import java.util.List;

/**
 * Client of the on-road service: upload the recorded data and fetch the trips built from it.
 */
public class RouteClient extends TServiceClient {
	public RouteClient(TProtocol protocol) {
		super(protocol, protocol);
	}

	/**
	 * The trips of the day that holds time.
	 */
	public DayRoute getDayRoute(String sessionId, long time) throws TException, ServiceException, NetworkException, AuthException {
		GetDayRouteArgs args = new GetDayRouteArgs();
		args.sessionId = sessionId;
		// Any instant within the wanted day will do; the server picks the day from it.
		args.time = time;
		sendBase("get_day_route", args);
		GetDayRouteResult result = new GetDayRouteResult();
		receiveBase(result, "get_day_route");
		// The cast matches the type that GetDayRouteResult declares for success.
		return (DayRoute) result.getValue("get_day_route");
	}

	/**
	 * The summaries of count days back from the day that holds time.
	 */
	public SummaryBatch getSummaries(String sessionId, int count, long time) throws TException, ServiceException, NetworkException, AuthException {
		GetSummariesArgs args = new GetSummariesArgs();
		args.sessionId = sessionId;
		// The server counts back from the day that holds time. For example, count 7 with a
		// Wednesday time asks for seven days of summaries ending at that Wednesday.
		args.count = count;
		args.time = time;
		sendBase("get_summaries", args);
		GetSummariesResult result = new GetSummariesResult();
		receiveBase(result, "get_summaries");
		return (SummaryBatch) result.getValue("get_summaries");
	}

	/**
	 * Sends all the given fixes in one request and returns only once the reply has been read.
	 */
	public void uploadLocations(String sessionId, List<GpsPoint> points) throws TException, ServiceException, NetworkException, AuthException {
		UploadLocationsArgs args = new UploadLocationsArgs();
		args.sessionId = sessionId;
		args.points = points;
		sendBase("upload_locations", args);
		UploadLocationsResult result = new UploadLocationsResult();
		receiveBase(result, "upload_locations");
		// The value is discarded; the upload returns nothing.
		result.getValue("upload_locations");
	}

	/**
	 * Sends all the mode records in one request; like uploadLocations, it returns nothing.
	 */
	public void uploadModes(String sessionId, List<ModeRecord> records) throws TException, ServiceException, NetworkException, AuthException {
		UploadModesArgs args = new UploadModesArgs();
		args.sessionId = sessionId;
		args.records = records;
		sendBase("upload_modes", args);
		UploadModesResult result = new UploadModesResult();
		receiveBase(result, "upload_modes");
		result.getValue("upload_modes");
	}

	/**
	 * 1 while the server is still turning uploads into trips, else 0.
	 */
	public int getUploadStatus(String sessionId) throws TException, ServiceException, NetworkException, AuthException {
		GetUploadStatusArgs args = new GetUploadStatusArgs();
		args.sessionId = sessionId;
		sendBase("get_upload_status", args);
		GetUploadStatusResult result = new GetUploadStatusResult();
		receiveBase(result, "get_upload_status");
		// The Integer is unboxed to int. A caller can poll until it reads 0 before it fetches
		// routes.
		return (Integer) result.getValue("get_upload_status");
	}

	/**
	 * The args and result classes below pair with the five calls above, in the same order.
	 */
	public static class GetDayRouteArgs extends ThriftArgs {
		public long time;

		public GetDayRouteArgs() {
			super("sessionId", "time");
		}
	}

	public static class GetDayRouteResult extends ThriftResult {
		public DayRoute success;

		public GetDayRouteResult() {
			super("success", "serviceException", "networkException", "authException");
		}
	}

	public static class GetSummariesArgs extends ThriftArgs {
		public int count;
		public long time;

		public GetSummariesArgs() {
			super("sessionId", "count", "time");
		}
	}

	public static class GetSummariesResult extends ThriftResult {
		public SummaryBatch success;

		public GetSummariesResult() {
			super("success", "serviceException", "networkException", "authException");
		}
	}

	public static class UploadLocationsArgs extends ThriftArgs {
		public List<GpsPoint> points;

		public UploadLocationsArgs() {
			super("sessionId", "points");
		}
	}

	/**
	 * No success field: the upload calls return nothing, so their reply can hold only an
	 * exception.
	 */
	public static class UploadLocationsResult extends ThriftResult {
		public UploadLocationsResult() {
			super("serviceException", "networkException", "authException");
		}
	}

	public static class UploadModesArgs extends ThriftArgs {
		public List<ModeRecord> records;

		public UploadModesArgs() {
			super("sessionId", "records");
		}
	}

	/**
	 * No success field, for the same reason as the location upload.
	 */
	public static class UploadModesResult extends ThriftResult {
		public UploadModesResult() {
			super("serviceException", "networkException", "authException");
		}
	}

	public static class GetUploadStatusArgs extends ThriftArgs {
		public GetUploadStatusArgs() {
			super("sessionId");
		}
	}

	public static class GetUploadStatusResult extends ThriftResult {
		/**
		 * A boxed Integer, which getUploadStatus casts and unboxes.
		 */
		public Integer success;

		public GetUploadStatusResult() {
			super("success", "serviceException", "networkException", "authException");
		}
	}
}
