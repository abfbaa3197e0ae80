/*
 * Stand-in for the app's backend, which can't be had: a Thrift server (TBinaryProtocol over a
 * TServerSocket) that answers every call of the clients in cn.briletia.martin.drivinglicense from
 * its own state, seeded from seed.txt, and a small HTTP part that serves the images, pages and
 * update package its answers point at, and takes the usage log.
 */
package cn.briletia.server;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.AddFeedbackResult;
import cn.briletia.martin.drivinglicense.AddVehicleResult;
import cn.briletia.martin.drivinglicense.BindApiClient;
import cn.briletia.martin.drivinglicense.CheckUpdateResult;
import cn.briletia.martin.drivinglicense.DeleteVehicleResult;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.Feedback;
import cn.briletia.martin.drivinglicense.FeedbackData;
import cn.briletia.martin.drivinglicense.GpsPoint;
import cn.briletia.martin.drivinglicense.MarkAlertmsgsReadResult;
import cn.briletia.martin.drivinglicense.MarkAllViolationsReadResult;
import cn.briletia.martin.drivinglicense.MarkViolationsReadResult;
import cn.briletia.martin.drivinglicense.ModeRecord;
import cn.briletia.martin.drivinglicense.QueryBrandTypesResult;
import cn.briletia.martin.drivinglicense.QueryCheckPointResult;
import cn.briletia.martin.drivinglicense.QueryCheckPointsResult;
import cn.briletia.martin.drivinglicense.QueryCityAreasResult;
import cn.briletia.martin.drivinglicense.QueryCityListResult;
import cn.briletia.martin.drivinglicense.QueryFrequentCheckPointsResult;
import cn.briletia.martin.drivinglicense.QueryGlobalConfigResult;
import cn.briletia.martin.drivinglicense.QueryLatestInfosResult;
import cn.briletia.martin.drivinglicense.QueryNearbyPoisResult;
import cn.briletia.martin.drivinglicense.QueryVehiVioNumResult;
import cn.briletia.martin.drivinglicense.QueryVehicleResult;
import cn.briletia.martin.drivinglicense.QueryVehicleTypesResult;
import cn.briletia.martin.drivinglicense.QueryVehiclesResult;
import cn.briletia.martin.drivinglicense.QueryViolationResult;
import cn.briletia.martin.drivinglicense.QueryViolationsResult;
import cn.briletia.martin.drivinglicense.RecognizeDrivingLicenseResult;
import cn.briletia.martin.drivinglicense.RouteClient;
import cn.briletia.martin.drivinglicense.SessionCreator;
import cn.briletia.martin.drivinglicense.SyncMessageResult;
import cn.briletia.martin.drivinglicense.UpdateGlobalConfigResult;
import cn.briletia.martin.drivinglicense.UpdateVehicleResult;
import cn.briletia.martin.drivinglicense.UserApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer implements TProcessor, HttpHandler {
	/** The Result class of each call by wire name. */
	private final Map<String, Class> results = new HashMap<String, Class>();
	/** The Backend method of each call by wire name: the wire name in camel case. */
	private final Map<String, Method> handlers = new HashMap<String, Method>();
	private Backend backend;
	private TServer thrift;
	private ServerSocket thriftSocket;
	private HttpServer http;
	private ExecutorService workers;

	private StandInServer() {
		result("query_city_list", QueryCityListResult.class);
		result("query_city_areas", QueryCityAreasResult.class);
		result("query_vehicles", QueryVehiclesResult.class);
		result("query_latest_infos", QueryLatestInfosResult.class);
		result("query_violations", QueryViolationsResult.class);
		result("add_vehicle", AddVehicleResult.class);
		result("recognize_driving_license", RecognizeDrivingLicenseResult.class);
		result("check_update", CheckUpdateResult.class);
		result("query_vehicle", QueryVehicleResult.class);
		result("query_check_points", QueryCheckPointsResult.class);
		result("update_vehicle", UpdateVehicleResult.class);
		result("mark_alertmsgs_read", MarkAlertmsgsReadResult.class);
		result("query_vehicles_types", QueryVehicleTypesResult.class);
		result("query_brand_types", QueryBrandTypesResult.class);
		result("query_global_config", QueryGlobalConfigResult.class);
		result("mark_all_violations_read", MarkAllViolationsReadResult.class);
		result("add_feedback", AddFeedbackResult.class);
		result("query_frequent_check_points", QueryFrequentCheckPointsResult.class);
		result("query_nearby_pois", QueryNearbyPoisResult.class);
		result("sync_message", SyncMessageResult.class);
		result("delete_vehicle", DeleteVehicleResult.class);
		result("update_global_config", UpdateGlobalConfigResult.class);
		result("mark_violations_read", MarkViolationsReadResult.class);
		result("query_check_point", QueryCheckPointResult.class);
		result("query_violation", QueryViolationResult.class);
		result("query_vehi_vio_num", QueryVehiVioNumResult.class);
		result("login", AccountClient.LoginCallResult.class);
		result("logout", AccountClient.LogoutResult.class);
		result("change_password", AccountClient.ChangePasswordResult.class);
		result("send_temp_code", AccountClient.SendTempCodeResult.class);
		result("register", UserApiClient.RegisterCallResult.class);
		result("bind_account", BindApiClient.BindAccountResult.class);
		result("create_session", SessionCreator.CreateSessionResult.class);
		result("get_day_route", RouteClient.GetDayRouteResult.class);
		result("get_summaries", RouteClient.GetSummariesResult.class);
		result("upload_locations", RouteClient.UploadLocationsResult.class);
		result("upload_modes", RouteClient.UploadModesResult.class);
		result("get_upload_status", RouteClient.GetUploadStatusResult.class);
		result("get_address_list", DrivingService.GetAddressListResult.class);
		result("send_feedback", DrivingService.SendFeedbackResult.class);
		result("update_travel_mode", DrivingService.UpdateTravelModeResult.class);
		result("send_event", EventClient.SendEventResult.class);
	}

	private void result(String call, Class resultClass) {
		StringBuilder name = new StringBuilder();
		for (String part : call.split("_")) {
			name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
		}
		for (Method m : Backend.class.getDeclaredMethods()) {
			if (m.getName().equals(name.toString())) {
				handlers.put(call, m);
			}
		}
		results.put(call, resultClass);
	}

	/**
	 * Starts the Thrift server and the HTTP part on the given ports (0 for a free one); the HTTP
	 * part's URLs name this machine as localhost.
	 */
	public static StandInServer start(int thriftPort, int httpPort) throws IOException, TTransportException {
		final StandInServer server = new StandInServer();
		server.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
		server.backend = new Backend("http://localhost:" + server.getHttpPort());
		server.http.createContext("/", server);
		server.http.start();
		server.thriftSocket = new ServerSocket(thriftPort);
		server.workers = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "StandInServer-call");
				t.setDaemon(true);
				return t;
			}
		});
		server.thrift = new TThreadPoolServer(new TThreadPoolServer.Args(new TServerSocket(server.thriftSocket)).processor(server)
				.executorService(server.workers).stopTimeoutVal(1));
		Thread serving = new Thread(new Runnable() {
			public void run() {
				server.thrift.serve();
			}
		}, "StandInServer");
		serving.setDaemon(true);
		serving.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(9090, 9091);
		System.out.println("Stand-in server: Thrift on port " + server.getThriftPort() + ", HTTP on " + server.backend.httpBase);
	}

	public int getThriftPort() {
		return thriftSocket.getLocalPort();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		thrift.stop();
		http.stop(0);
		workers.shutdownNow();
	}

	// Thrift

	/**
	 * Reads a call, runs its handler and writes its Result: the value in "success", or the
	 * exception in the Result's field of its type. An unknown call, or an exception that the
	 * Result has no field for, is answered with a TApplicationException.
	 */
	public void process(TProtocol in, TProtocol out) throws TException {
		TMessage call = in.readMessageBegin();
		Method handler = handlers.get(call.name);
		if (handler == null) {
			TProtocolUtil.skip(in, TType.STRUCT);
			in.readMessageEnd();
			reply(out, call, TMessageType.EXCEPTION, new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Unknown call " + call.name));
			return;
		}
		TBase args = (TBase) newInstance(handler.getParameterTypes()[0]);
		args.read(in);
		in.readMessageEnd();
		TBase result = (TBase) newInstance(results.get(call.name));
		synchronized (backend) {
			if (backend.isEndedLogin(args) && putException(result, new AuthException("登录已失效"))) {
				reply(out, call, TMessageType.REPLY, result);
				return;
			}
			try {
				Object value = handler.invoke(backend, args);
				if (value != null) {
					result.setFieldValue(result.fieldForId(0), value);
				}
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (!(cause instanceof TException && putException(result, (TException) cause))) {
					reply(out, call, TMessageType.EXCEPTION, new TApplicationException(TApplicationException.INTERNAL_ERROR, String.valueOf(cause)));
					return;
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			reply(out, call, TMessageType.REPLY, result);
		}
	}

	private static Object newInstance(Class c) {
		try {
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts the exception into the result's field of its type, found by the field's wire name.
	 */
	private static boolean putException(TBase result, TException e) {
		for (int id = 1; result.fieldForId(id) != null; id++) {
			TFieldIdEnum field = result.fieldForId(id);
			for (Field f : result.getClass().getFields()) {
				if (f.getName().replaceAll("([A-Z])", "_$1").toLowerCase().equals(field.getFieldName()) && f.getType().isInstance(e)) {
					result.setFieldValue(field, e);
					return true;
				}
			}
		}
		return false;
	}

	private static void reply(TProtocol out, TMessage call, byte type, TSerializable body) throws TException {
		out.writeMessageBegin(new TMessage(call.name, type, call.seqid));
		body.write(out);
		out.writeMessageEnd();
		out.getTransport().flush();
	}

	// HTTP

	/**
	 * /images/NAME.png: a placeholder image, one colour for each name; /download/FILE: the update
	 * package; /messages/ID.html: a message's page; /martin.frontend_log with the form parameter
	 * "json" (GET or POST): a JSON array of usage log items, stored; /crawler/...: a city's site
	 * (crawlerSite).
	 */
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "text/html; charset=UTF-8";
		if (path.equals("/martin.frontend_log")) {
			String json = param(exchange.getRequestURI().getRawQuery() + "&" + read(exchange.getRequestBody()), "json");
			if (json != null) {
				synchronized (backend) {
					backend.logItems.addAll(items(json));
				}
				body = "ok".getBytes("UTF-8");
			}
		} else if (path.startsWith("/images/") && path.endsWith(".png")) {
			body = png(320, 160, 0x404040 | path.hashCode() & 0xbfbfbf);
			type = "image/png";
		} else if (path.equals("/download/" + backend.seed.update[3])) {
			body = ("Stand-in update package " + backend.seed.update[1]).getBytes("UTF-8");
			type = "application/vnd.android.package-archive";
		} else if (path.matches("/messages/\\d+\\.html")) {
			String page = backend.messagePage(Long.parseLong(path.replaceAll("\\D", "")));
			body = page == null ? null : page.getBytes("UTF-8");
		} else if (path.equals("/crawler/verify.png") || path.equals("/crawler/violations")) {
			body = crawlerSite(path, exchange.getRequestURI().getRawQuery());
			type = path.endsWith(".png") ? "image/png" : "application/json; charset=UTF-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null) {
			out.write(body);
		}
		out.close();
	}

	/**
	 * A city's site as the crawler plug-in reads it. /crawler/verify.png?plate=: a verify image,
	 * whose new code the server keeps; /crawler/violations?city=&plate=&code=: the plate's
	 * violations in the city (JSON), or an error for a code that is not that of the latest image.
	 */
	private byte[] crawlerSite(String path, String query) throws IOException {
		synchronized (backend) {
			if (path.endsWith(".png")) {
				backend.newVerifyCode(param(query, "plate"));
				return png(60, 24, 0xe0e0e0);
			}
			try {
				return backend.siteViolations(Integer.parseInt(param(query, "city")), param(query, "plate"), param(query, "code")).getBytes("UTF-8");
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static String param(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	/**
	 * The texts of the elements of a JSON array.
	 */
	static List<String> items(String json) {
		List<String> items = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		boolean quoted = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (quoted) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == '[' || c == '{') {
				if (depth++ == 0) {
					start = i + 1;
				}
			} else if ((c == ']' || c == '}') && --depth == 0 || c == ',' && depth == 1) {
				if (json.substring(start, i).trim().length() > 0) {
					items.add(json.substring(start, i).trim());
				}
				start = i + 1;
			}
		}
		return items;
	}

	/**
	 * A PNG of one colour.
	 */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
		for (int y = 0; y < height; y++) {
			deflater.write(0);
			for (int x = 0; x < width; x++) {
				deflater.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		deflater.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	// State that tests check

	/** The usage log items posted so far, as JSON texts. */
	public List<String> getLogItems() {
		synchronized (backend) {
			return new ArrayList<String>(backend.logItems);
		}
	}

	/** The feedback of add_feedback. */
	public List<Feedback> getFeedback() {
		synchronized (backend) {
			return new ArrayList<Feedback>(backend.feedback);
		}
	}

	/** The on-road feedback of DrivingService.sendFeedback. */
	public List<FeedbackData> getOnRoadFeedback() {
		synchronized (backend) {
			return new ArrayList<FeedbackData>(backend.onRoadFeedback);
		}
	}

	/** The events of EventClient.sendEvent, with their session, channel and event. */
	public List<EventClient.SendEventArgs> getEvents() {
		synchronized (backend) {
			return new ArrayList<EventClient.SendEventArgs>(backend.events);
		}
	}

	/** The temporary code that send_temp_code made for the account, as its SMS would show it. */
	public String getTempCode(String userName) {
		synchronized (backend) {
			Backend.User u = backend.accounts.get(userName);
			return u == null ? null : u.tempCode;
		}
	}

	/** The vehicles of the session's user; empty for an unknown session. */
	public List<VehicleInfo> getVehicles(String sessionId) {
		synchronized (backend) {
			Backend.User u = backend.userOf(sessionId);
			return u == null ? Collections.<VehicleInfo>emptyList() : new ArrayList<VehicleInfo>(u.vehicles);
		}
	}

	/** The ids of the violations that the session's user has read. */
	public Set<Integer> getReadViolationIds(String sessionId) {
		synchronized (backend) {
			Backend.User u = backend.userOf(sessionId);
			return u == null ? Collections.<Integer>emptySet() : new HashSet<Integer>(u.readViolations);
		}
	}

	/** The code of the plate's latest verify image, as a user reads it off the image. */
	public String getVerifyCode(String plate) {
		synchronized (backend) {
			return backend.verifyCodes.get(plate);
		}
	}

	/** The locations that the session's user has uploaded. */
	public List<GpsPoint> getUploadedPoints(String sessionId) {
		synchronized (backend) {
			Backend.User u = backend.userOf(sessionId);
			return u == null ? Collections.<GpsPoint>emptyList() : new ArrayList<GpsPoint>(u.points);
		}
	}

	/** The travel modes that the session's user has uploaded. */
	public List<ModeRecord> getUploadedModes(String sessionId) {
		synchronized (backend) {
			Backend.User u = backend.userOf(sessionId);
			return u == null ? Collections.<ModeRecord>emptyList() : new ArrayList<ModeRecord>(u.modes);
		}
	}
}
