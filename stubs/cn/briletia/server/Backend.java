/*
 * Stand-in for the app's backend: the state of StandInServer and one handler a call. A handler is
 * named after the call's wire name, takes the call's Args class and returns the value of its
 * Result, or throws one of the exceptions that the Result holds.
 */
package cn.briletia.server;

import cn.briletia.martin.drivinglicense.AccountClient;
import cn.briletia.martin.drivinglicense.AddFeedbackArgs;
import cn.briletia.martin.drivinglicense.AddVehicleArgs;
import cn.briletia.martin.drivinglicense.AdConfig;
import cn.briletia.martin.drivinglicense.AeException;
import cn.briletia.martin.drivinglicense.AlertMessage;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.BindApiClient;
import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.drivinglicense.CarInfo;
import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.CheckPointRank;
import cn.briletia.martin.drivinglicense.CheckUpdateArgs;
import cn.briletia.martin.drivinglicense.CityRule;
import cn.briletia.martin.drivinglicense.DataException;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.DaySummary;
import cn.briletia.martin.drivinglicense.DeleteVehicleArgs;
import cn.briletia.martin.drivinglicense.DrivingLicenseIre;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.DrivingService;
import cn.briletia.martin.drivinglicense.DuplicateMartinUserException;
import cn.briletia.martin.drivinglicense.DuplicateVehicleException;
import cn.briletia.martin.drivinglicense.EventClient;
import cn.briletia.martin.drivinglicense.Feedback;
import cn.briletia.martin.drivinglicense.FeedbackData;
import cn.briletia.martin.drivinglicense.GpsPoint;
import cn.briletia.martin.drivinglicense.InvalidCredentialsException;
import cn.briletia.martin.drivinglicense.InvalidPasswordException;
import cn.briletia.martin.drivinglicense.InvalidUsernameException;
import cn.briletia.martin.drivinglicense.LatestInfos;
import cn.briletia.martin.drivinglicense.LaunchImage;
import cn.briletia.martin.drivinglicense.LoginCache;
import cn.briletia.martin.drivinglicense.LoginResult;
import cn.briletia.martin.drivinglicense.MarkAlertmsgsReadArgs;
import cn.briletia.martin.drivinglicense.MarkAllViolationsReadArgs;
import cn.briletia.martin.drivinglicense.MarkViolationsReadArgs;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.drivinglicense.ModeRecord;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.NumLimit;
import cn.briletia.martin.drivinglicense.QueryBrandTypesArgs;
import cn.briletia.martin.drivinglicense.QueryCheckPointArgs;
import cn.briletia.martin.drivinglicense.QueryCheckPointsArgs;
import cn.briletia.martin.drivinglicense.QueryCityAreasArgs;
import cn.briletia.martin.drivinglicense.QueryCityListArgs;
import cn.briletia.martin.drivinglicense.QueryFrequentCheckPointsArgs;
import cn.briletia.martin.drivinglicense.QueryGlobalConfigArgs;
import cn.briletia.martin.drivinglicense.QueryLatestInfosArgs;
import cn.briletia.martin.drivinglicense.QueryNearbyPoisArgs;
import cn.briletia.martin.drivinglicense.QueryRequest;
import cn.briletia.martin.drivinglicense.QueryVehiVioNumArgs;
import cn.briletia.martin.drivinglicense.QueryVehicleArgs;
import cn.briletia.martin.drivinglicense.QueryVehicleTypesArgs;
import cn.briletia.martin.drivinglicense.QueryVehiclesArgs;
import cn.briletia.martin.drivinglicense.QueryViolationArgs;
import cn.briletia.martin.drivinglicense.QueryViolationsArgs;
import cn.briletia.martin.drivinglicense.RecognizeDrivingLicenseArgs;
import cn.briletia.martin.drivinglicense.RegisterResult;
import cn.briletia.martin.drivinglicense.ResultStatus;
import cn.briletia.martin.drivinglicense.RouteClient;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.SessionCreator;
import cn.briletia.martin.drivinglicense.SplashConfig;
import cn.briletia.martin.drivinglicense.SummaryBatch;
import cn.briletia.martin.drivinglicense.SyncMessageArgs;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.drivinglicense.UpdateGlobalConfigArgs;
import cn.briletia.martin.drivinglicense.UpdateInfo;
import cn.briletia.martin.drivinglicense.UpdateVehicleArgs;
import cn.briletia.martin.drivinglicense.UserApiClient;
import cn.briletia.martin.drivinglicense.VehicleField;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.VehicleReport;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.drivinglicense.ViolationList;
import cn.briletia.martin.drivinglicense.Weather;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.thrift.TBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Backend {
	/** How far away a place counts as nearby, in km. */
	private static final double NEARBY_KM = 5;
	/** How far from a trip's address the places offered instead of it lie, in km. */
	private static final double ADDRESS_KM = 2;
	/** How near an uploaded trip's end a known address is taken for it, in km. */
	private static final double SAME_ADDRESS_KM = 0.5;
	private static final int PAGE_SIZE = 20;
	private static final int RANK_SIZE = 10;
	final Seed seed;
	final String httpBase;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Sessions of logins that a later login of the same account has ended. */
	private final Set<String> endedLogins = new HashSet<String>();
	final Map<String, User> accounts = new HashMap<String, User>();
	private int nextVehicleId = 1;
	final List<String> logItems = new ArrayList<String>();
	final List<Feedback> feedback = new ArrayList<Feedback>();
	final List<FeedbackData> onRoadFeedback = new ArrayList<FeedbackData>();
	final List<EventClient.SendEventArgs> events = new ArrayList<EventClient.SendEventArgs>();

	static final class User {
		final String name;
		String password;
		/** The temporary code of send_temp_code, until a password change uses it. */
		String tempCode;
		final List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
		final Set<Integer> readViolations = new HashSet<Integer>();
		final Set<Integer> readAlerts = new HashSet<Integer>();
		/** The licence date and on-road flags of update_global_config. */
		final AppConfig settings = new AppConfig();
		final List<DrivingSegment> segments = new ArrayList<DrivingSegment>();
		final List<GpsPoint> points = new ArrayList<GpsPoint>();
		final List<ModeRecord> modes = new ArrayList<ModeRecord>();

		User(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	private static final class Session {
		final User user;
		final String versionName;

		Session(User user, String versionName) {
			this.user = user;
			this.versionName = versionName;
		}
	}

	Backend(String httpBase) throws IOException {
		this.httpBase = httpBase;
		seed = new Seed(httpBase);
		for (Map.Entry<String, String> account : seed.accounts.entrySet()) {
			newUser(account.getKey(), account.getValue());
		}
		for (String[] f : seed.vehicles) {
			VehicleInfo v = new VehicleInfo();
			v.id = nextVehicleId++;
			v.licensePlate = f[2];
			v.engineNumber = f[3].equals("-") ? null : f[3];
			v.bodyNumber = f[4].equals("-") ? null : f[4];
			for (String city : f[5].split(",")) {
				v.addCityId(Integer.parseInt(city));
			}
			v.remark = f[6];
			v.queryStatus = ResultStatus.OK;
			accounts.get(f[1]).vehicles.add(v);
		}
	}

	/**
	 * A user starts with the seed's trips; an account also goes by its name.
	 */
	private User newUser(String name, String password) {
		User u = new User(name, password);
		u.settings.onroadPushDaily = true;
		for (DrivingSegment s : seed.segments) {
			u.segments.add((DrivingSegment) s.deepCopy());
		}
		if (name != null) {
			accounts.put(name, u);
		}
		return u;
	}

	private String newSession(User user, String versionName) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, new Session(user, versionName));
		return id;
	}

	private Session session(String sessionId) throws NetworkException {
		Session s = sessionId == null ? null : sessions.get(sessionId);
		if (s == null) {
			throw new NetworkException("Session expired");
		}
		return s;
	}

	private User user(String sessionId) throws NetworkException {
		return session(sessionId).user;
	}

	/**
	 * The user of a session that is logged in to an account.
	 */
	private User account(String sessionId) throws NetworkException, AuthException {
		User u = user(sessionId);
		if (u.name == null) {
			throw new AuthException("请先登录");
		}
		return u;
	}

	/** For the state accessors: null for an unknown session. */
	User userOf(String sessionId) {
		Session s = sessionId == null ? null : sessions.get(sessionId);
		return s == null ? null : s.user;
	}

	private static VehicleInfo vehicle(User u, int id) {
		for (VehicleInfo v : u.vehicles) {
			if (v.id == id) {
				return v;
			}
		}
		return null;
	}

	/**
	 * The violations of the vehicle's plate and those that crawler data has brought in, newest
	 * first, as the user sees them.
	 */
	private List<Violation> violations(User u, VehicleInfo v) {
		List<Violation> list = new ArrayList<Violation>();
		List<Violation> seeded = seed.violations.get(v.licensePlate);
		List<Violation> all = new ArrayList<Violation>(crawled(v.id).values());
		if (seeded != null) {
			all.addAll(seeded);
		}
		for (Violation s : all) {
			Violation x = (Violation) s.deepCopy();
			x.vehicleId = v.id;
			x.read = u.readViolations.contains(x.id);
			list.add(x);
		}
		Collections.sort(list, new Comparator<Violation>() {
			public int compare(Violation a, Violation b) {
				return Long.compare(b.time, a.time);
			}
		});
		return list;
	}

	// The cities' sites that the app's crawler plug-in reads, on the HTTP part

	/** The code of each plate's latest verify image; a code is good for one query. */
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	/** The violations that crawler data has brought in, by vehicle id and violation id. */
	private final Map<Integer, Map<Integer, Violation>> crawledViolations = new HashMap<Integer, Map<Integer, Violation>>();
	private final Random random = new Random();

	private Map<Integer, Violation> crawled(int vehicleId) {
		if (!crawledViolations.containsKey(vehicleId)) {
			crawledViolations.put(vehicleId, new HashMap<Integer, Violation>());
		}
		return crawledViolations.get(vehicleId);
	}

	/**
	 * A new code for the plate's verify image, in place of the one shown before.
	 */
	void newVerifyCode(String plate) {
		verifyCodes.put(plate, newCode());
	}

	/** A six-digit code, as a verify image or an SMS shows it. */
	private String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/**
	 * The site's answer (JSON text) to a query with a code: the plate's violations in the city, or
	 * an error when the code is not that of the plate's latest image.
	 */
	String siteViolations(int city, String plate, String code) throws JSONException {
		String expected = verifyCodes.remove(plate);
		if (expected == null || !expected.equals(code)) {
			return new JSONObject().put("error", "验证码错误").toString();
		}
		JSONArray list = new JSONArray();
		List<Violation> site = seed.siteViolations.get(plate);
		for (Violation x : site == null ? new ArrayList<Violation>() : site) {
			if (x.checkPoint.cityId == city) {
				list.put(new JSONObject().put("id", x.id).put("checkPoint", x.checkPoint.id).put("time", x.time).put("name", x.name)
						.put("fine", x.fine).put("deduction", x.deduction).put("status", x.status.name()).put("content", x.content));
			}
		}
		return new JSONObject().put("city", city).put("plate", plate).put("violations", list).toString();
	}

	/**
	 * Takes the violations of the crawl results in the crawler data (a JSON array of them) into the
	 * vehicle's violations.
	 */
	private void takeCrawlerData(VehicleInfo v, String data) throws JSONException {
		JSONArray results = new JSONArray(data);
		for (int i = 0; i < results.length(); i++) {
			JSONArray list = results.getJSONObject(i).getJSONArray("violations");
			for (int j = 0; j < list.length(); j++) {
				JSONObject o = list.getJSONObject(j);
				Violation x = new Violation();
				x.id = o.getInt("id");
				x.checkPoint = seed.places.get(o.getInt("checkPoint"));
				x.address = x.checkPoint.address;
				x.latitude = x.checkPoint.latitude;
				x.longitude = x.checkPoint.longitude;
				x.time = o.getLong("time");
				x.name = o.getString("name");
				x.fine = o.has("fine") ? o.getInt("fine") : null;
				x.deduction = o.has("deduction") ? o.getInt("deduction") : null;
				x.status = CarInfo.valueOf(o.getString("status"));
				x.content = o.getString("content");
				crawled(v.id).put(x.id, x);
			}
		}
	}

	/**
	 * As the statistics page reads it: points and status are the fine and deduction of the unread
	 * violations, count, level and severity those of the unhandled ones, fine and deadline those of
	 * all; the ids are those of the unread ones.
	 */
	private VehicleReport report(User u, VehicleInfo v) {
		VehicleReport r = new VehicleReport();
		r.vehicleId = v.id;
		r.violationIds = new HashSet<Integer>();
		for (Violation x : violations(u, v)) {
			if (!x.read) {
				r.violationIds.add(x.id);
				r.points += x.getFine();
				r.status += x.getDeduction();
			}
			if (x.status == CarInfo.UNHANDLED) {
				r.count++;
				r.level += x.getFine();
				r.severity += x.getDeduction();
			}
			r.fine += x.getFine();
			r.deadline += x.getDeduction();
		}
		return r;
	}

	/**
	 * The plate and, for each of its cities, the fields that the city's rule requires.
	 */
	private void check(VehicleInfo v) throws DataException {
		if (v == null || v.licensePlate == null || v.licensePlate.length() < 7 || v.licensePlate.length() > 8 || v.cityIds == null || v.cityIds.isEmpty()) {
			throw new DataException("请填写车牌号和车辆归属地");
		}
		for (int id : v.cityIds) {
			Seed.City c = seed.cities.get(id);
			if (c == null) {
				throw new DataException("未知城市 " + id);
			}
			CityRule rule = c.rule;
			if (rule.requiredFields.contains(VehicleField.BODY) && !hasDigits(v.bodyNumber, rule.bodyDigits)
					|| rule.requiredFields.contains(VehicleField.ENGINE) && !hasDigits(v.engineNumber, rule.engineDigits)) {
				throw new DataException(c.name + "需要车架号或发动机号");
			}
		}
	}

	/**
	 * digits > 0 asks for the last digits characters, 0 for the whole number (3 at least).
	 */
	private static boolean hasDigits(String number, int digits) {
		return number != null && number.length() >= (digits > 0 ? digits : 3);
	}

	private static double distanceKm(double latitude1, double longitude1, double latitude2, double longitude2) {
		double x = (longitude2 - longitude1) * Math.cos(Math.toRadians((latitude1 + latitude2) / 2)) * 111.32;
		double y = (latitude2 - latitude1) * 110.57;
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * The places of the type (any type for null) within km of the point, nearest first.
	 */
	private List<CheckPoint> near(final double latitude, final double longitude, NearbyPoiFilter type, double km) {
		List<CheckPoint> list = new ArrayList<CheckPoint>();
		for (CheckPoint p : seed.places.values()) {
			if ((type == null || p.type == type) && distanceKm(latitude, longitude, p.latitude, p.longitude) <= km) {
				list.add(p);
			}
		}
		Collections.sort(list, new Comparator<CheckPoint>() {
			public int compare(CheckPoint a, CheckPoint b) {
				return Double.compare(distanceKm(latitude, longitude, a.latitude, a.longitude), distanceKm(latitude, longitude, b.latitude, b.longitude));
			}
		});
		return list;
	}

	private static DrivingSegment segment(User u, int id) {
		for (DrivingSegment s : u.segments) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * The start and end addresses of the user's trips with the id; one place can be in several.
	 */
	private static List<SegmentAddress> addresses(User u, int id) {
		List<SegmentAddress> found = new ArrayList<SegmentAddress>();
		for (DrivingSegment s : u.segments) {
			for (SegmentAddress address : new SegmentAddress[] {s.startAddress, s.endAddress}) {
				if (address != null && address.id == id) {
					found.add(address);
				}
			}
		}
		return found;
	}

	private static double distanceOfDay(User u, long day) {
		double distance = 0;
		for (DrivingSegment s : u.segments) {
			if (Seed.startOfDay(s.startTime) == day) {
				distance += s.distance;
			}
		}
		return distance;
	}

	/**
	 * The page a message's URL opens.
	 */
	String messagePage(long id) {
		for (MessageItem m : seed.messages) {
			if (m.id == id) {
				return "<html><head><meta charset=\"utf-8\"><title>" + m.subject + "</title></head><body><h3>" + m.subject + "</h3><p>"
						+ m.content + "</p></body></html>";
			}
		}
		return null;
	}

	// VehicleApiClient

	List<CityRule> queryCityList(QueryCityListArgs a) {
		List<CityRule> rules = new ArrayList<CityRule>();
		for (Seed.City c : seed.cities.values()) {
			rules.add(c.rule);
		}
		return rules;
	}

	List<CheckPointRank> queryCityAreas(QueryCityAreasArgs a) {
		Seed.City c = seed.cities.get(a.cityId);
		return c == null ? new ArrayList<CheckPointRank>() : c.areas;
	}

	List<VehicleInfo> queryVehicles(QueryVehiclesArgs a) throws NetworkException {
		return user(a.sessionId).vehicles;
	}

	/**
	 * vehicleId is a city id: its weather for three days, today's tail-number limit, the alerts
	 * not yet marked read, a report for each of the user's vehicles and today's on-road distance.
	 */
	LatestInfos queryLatestInfos(QueryLatestInfosArgs a) throws DataException, NetworkException {
		User u = user(a.sessionId);
		Seed.City c = seed.cities.get(a.vehicleId);
		if (c == null) {
			throw new DataException("未知城市 " + a.vehicleId);
		}
		long today = Seed.startOfDay(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(today);
		LatestInfos infos = new LatestInfos();
		infos.weathers = new ArrayList<Weather>();
		int high = (int) Math.round(38 - c.latitude / 2);
		for (int d = 0; d < 3; d++) {
			Weather w = new Weather();
			w.time = Seed.addDays(today, d);
			w.text = seed.weathers[(c.rule.id + calendar.get(Calendar.DAY_OF_YEAR) + d) % seed.weathers.length] + " " + (high - 8 - d) + "~" + (high - d) + "℃";
			infos.weathers.add(w);
		}
		String[] tails = seed.limits.get(c.rule.id);
		int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		if (tails != null) {
			infos.numLimit = new NumLimit();
			infos.numLimit.time = today;
			infos.numLimit.text = weekday < tails.length ? "今日限行尾号 " + tails[weekday] : "今日不限行";
		}
		infos.alerts = new ArrayList<AlertMessage>();
		for (AlertMessage alert : seed.alerts) {
			int city = seed.alertCities.get(alert.type);
			if ((city == 0 || city == c.rule.id) && !u.readAlerts.contains(alert.type)) {
				infos.alerts.add(alert);
			}
		}
		infos.vehicleReports = new ArrayList<VehicleReport>();
		for (VehicleInfo v : u.vehicles) {
			infos.vehicleReports.add(report(u, v));
		}
		for (CheckPoint p : seed.places.values()) {
			if (p.cityId == c.rule.id && p.type == NearbyPoiFilter.CAMERA) {
				infos.checkPointUpdateTime = Math.max(infos.checkPointUpdateTime, p.time);
			}
		}
		infos.onRoadDistance = distanceOfDay(u, today);
		infos.rankUpdateDate = Seed.addDays(today, -weekday);
		return infos;
	}

	/**
	 * The page of the vehicle's violations with the request's status (all for none), after the
	 * request's crawler data is taken in; pages count from 0.
	 */
	ViolationList queryViolations(QueryViolationsArgs a) throws ServiceException, NetworkException, JSONException {
		User u = user(a.sessionId);
		QueryRequest r = a.request;
		VehicleInfo v = vehicle(u, r.vehicleId);
		if (v == null) {
			throw new ServiceException("车辆不存在");
		}
		if (r.crawlerData != null) {
			takeCrawlerData(v, r.crawlerData);
		}
		List<Violation> all = new ArrayList<Violation>();
		for (Violation x : violations(u, v)) {
			if (r.carInfo == null || x.status == r.carInfo) {
				all.add(x);
			}
		}
		ViolationList list = new ViolationList();
		list.pageSize = r.pageSize > 0 ? r.pageSize : PAGE_SIZE;
		int from = Math.min(all.size(), r.page * list.pageSize);
		list.violations = new ArrayList<Violation>(all.subList(from, Math.min(all.size(), from + list.pageSize)));
		list.totalCount = all.size();
		list.updateTime = System.currentTimeMillis();
		list.status = ResultStatus.OK;
		return list;
	}

	VehicleInfo addVehicle(AddVehicleArgs a) throws DuplicateVehicleException, DataException, NetworkException {
		User u = user(a.sessionId);
		VehicleInfo v = a.vehicle;
		check(v);
		for (VehicleInfo old : u.vehicles) {
			if (old.licensePlate.equals(v.licensePlate)) {
				throw new DuplicateVehicleException("车辆已存在 " + v.licensePlate);
			}
		}
		v.id = nextVehicleId++;
		v.queryStatus = ResultStatus.OK;
		u.vehicles.add(v);
		return v;
	}

	/**
	 * An empty photo shows no licence; data that is no JPEG, PNG, GIF or BMP can't be read; any
	 * image reads as the seed's licence, in the cities of its plate.
	 */
	VehicleInfo recognizeDrivingLicense(RecognizeDrivingLicenseArgs a) throws DrivingLicenseIre, AeException, NetworkException {
		user(a.sessionId);
		List data = a.data;
		if (data == null || data.isEmpty()) {
			throw new DrivingLicenseIre("照片中没有行驶证");
		}
		int b0 = data.size() < 2 ? 0 : (Byte) data.get(0) & 0xff;
		int b1 = data.size() < 2 ? 0 : (Byte) data.get(1) & 0xff;
		if (!(b0 == 0xff && b1 == 0xd8 || b0 == 0x89 && b1 == 'P' || b0 == 'G' && b1 == 'I' || b0 == 'B' && b1 == 'M')) {
			throw new AeException("无法读取照片");
		}
		VehicleInfo v = new VehicleInfo();
		v.licensePlate = seed.license[1];
		v.engineNumber = seed.license[2];
		v.bodyNumber = seed.license[3];
		v.licenseDate = seed.licenseDate;
		for (Seed.City c : seed.cities.values()) {
			if (v.licensePlate.startsWith(c.rule.platePrefix)) {
				v.addCityId(c.rule.id);
			}
		}
		return v;
	}

	/**
	 * Newer when the seed's version is above the one the session's device named.
	 */
	UpdateInfo checkUpdate(CheckUpdateArgs a) throws NetworkException {
		Session s = session(a.sessionId);
		UpdateInfo info = new UpdateInfo();
		info.versionName = seed.update[1];
		info.releaseNotes = seed.update[2];
		info.downloadUrl = httpBase + "/download/" + seed.update[3];
		info.newVersion = s.versionName == null || compareVersions(info.versionName, s.versionName) > 0;
		return info;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = versionPart(x, i) - versionPart(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	VehicleInfo queryVehicle(QueryVehicleArgs a) throws DataException, NetworkException {
		VehicleInfo v = vehicle(user(a.sessionId), a.vehicleId);
		if (v == null) {
			throw new DataException("车辆不存在");
		}
		return v;
	}

	/**
	 * vehicleId is a city id: its check points newer than the timestamp.
	 */
	List<CheckPoint> queryCheckPoints(QueryCheckPointsArgs a) throws NetworkException {
		user(a.sessionId);
		List<CheckPoint> list = new ArrayList<CheckPoint>();
		for (CheckPoint p : seed.places.values()) {
			if (p.cityId == a.vehicleId && p.type == NearbyPoiFilter.CAMERA && p.time > a.timestamp) {
				list.add(p);
			}
		}
		return list;
	}

	VehicleInfo updateVehicle(UpdateVehicleArgs a) throws DataException, NetworkException {
		User u = user(a.sessionId);
		VehicleInfo v = a.vehicle;
		VehicleInfo old = v == null ? null : vehicle(u, v.id);
		if (old == null) {
			throw new DataException("车辆不存在");
		}
		check(v);
		v.queryStatus = ResultStatus.OK;
		u.vehicles.set(u.vehicles.indexOf(old), v);
		return v;
	}

	/**
	 * The ids are alert types; an alert marked read is no longer in the latest infos.
	 */
	void markAlertmsgsRead(MarkAlertmsgsReadArgs a) throws NetworkException {
		user(a.sessionId).readAlerts.addAll(a.alertmsgIds);
	}

	/**
	 * The argument that the client names cityId is a brand id.
	 */
	List<CarType> queryVehiclesTypes(QueryVehicleTypesArgs a) {
		List<CarType> types = seed.carTypes.get(a.cityId);
		return types == null ? new ArrayList<CarType>() : types;
	}

	List<Brand> queryBrandTypes(QueryBrandTypesArgs a) {
		return seed.brands;
	}

	/**
	 * The seed's images, the splash and ad shown from yesterday for 30 days, and the user's
	 * licence date and on-road flags.
	 */
	AppConfig queryGlobalConfig(QueryGlobalConfigArgs a) throws NetworkException {
		User u = user(a.sessionId);
		long today = Seed.startOfDay(System.currentTimeMillis());
		AppConfig config = new AppConfig();
		config.launchImage = new LaunchImage();
		config.launchImage.imageUrl = seed.image(seed.config[1]);
		config.splashConfig = new SplashConfig();
		config.splashConfig.startTime = Seed.addDays(today, -1);
		config.splashConfig.endTime = Seed.addDays(today, 30);
		config.splashConfig.imageUrl = seed.image(seed.config[2]);
		config.adConfig = new AdConfig();
		config.adConfig.startTime = config.splashConfig.startTime;
		config.adConfig.endTime = config.splashConfig.endTime;
		config.adConfig.imageUrl = seed.image(seed.config[3]);
		config.adConfig.altImageUrl = seed.image(seed.config[4]);
		config.logoUrl = seed.image(seed.config[5]);
		config.licenseDate = u.settings.licenseDate;
		config.onroadPushDaily = u.settings.onroadPushDaily;
		config.onRoadEnabled = u.settings.onRoadEnabled;
		return config;
	}

	void markAllViolationsRead(MarkAllViolationsReadArgs a) throws ServiceException, NetworkException {
		User u = user(a.sessionId);
		VehicleInfo v = vehicle(u, a.vehicleId);
		if (v == null) {
			throw new ServiceException("车辆不存在");
		}
		for (Violation x : violations(u, v)) {
			u.readViolations.add(x.id);
		}
	}

	void addFeedback(AddFeedbackArgs a) throws NetworkException {
		user(a.sessionId);
		feedback.add(a.feedback);
	}

	/**
	 * vehicleId is a city id and limit an area id (0 for the whole city): its check points with
	 * the most violations.
	 */
	List<CheckPoint> queryFrequentCheckPoints(QueryFrequentCheckPointsArgs a) throws NetworkException {
		user(a.sessionId);
		Seed.City c = seed.cities.get(a.vehicleId);
		String area = null;
		for (CheckPointRank rank : c == null ? new ArrayList<CheckPointRank>() : c.areas) {
			if (rank.id == a.limit) {
				area = rank.name;
			}
		}
		List<CheckPoint> list = new ArrayList<CheckPoint>();
		for (CheckPoint p : seed.places.values()) {
			if (p.cityId == a.vehicleId && p.type == NearbyPoiFilter.CAMERA && (a.limit == 0 || p.area.equals(area))) {
				list.add(p);
			}
		}
		Collections.sort(list, new Comparator<CheckPoint>() {
			public int compare(CheckPoint x, CheckPoint y) {
				return y.count - x.count;
			}
		});
		return list.subList(0, Math.min(RANK_SIZE, list.size()));
	}

	List<CheckPoint> queryNearbyPois(QueryNearbyPoisArgs a) throws NetworkException {
		user(a.sessionId);
		return near(a.latitude, a.longitude, a.filter, NEARBY_KM);
	}

	List<MessageItem> syncMessage(SyncMessageArgs a) throws NetworkException {
		user(a.sessionId);
		List<MessageItem> list = new ArrayList<MessageItem>();
		for (MessageItem m : seed.messages) {
			if (m.id > a.maxId) {
				list.add(m);
			}
		}
		return list;
	}

	void deleteVehicle(DeleteVehicleArgs a) throws DataException, NetworkException {
		User u = user(a.sessionId);
		if (!u.vehicles.remove(vehicle(u, a.vehicleId))) {
			throw new DataException("车辆不存在");
		}
	}

	void updateGlobalConfig(UpdateGlobalConfigArgs a) throws DataException, NetworkException {
		User u = user(a.sessionId);
		if (a.config == null) {
			throw new DataException("没有设置");
		}
		u.settings.licenseDate = a.config.licenseDate;
		u.settings.onroadPushDaily = a.config.onroadPushDaily;
		u.settings.onRoadEnabled = a.config.onRoadEnabled;
	}

	void markViolationsRead(MarkViolationsReadArgs a) throws NetworkException {
		user(a.sessionId).readViolations.addAll(a.violationIds);
	}

	CheckPoint queryCheckPoint(QueryCheckPointArgs a) throws ServiceException, NetworkException {
		user(a.sessionId);
		CheckPoint p = seed.places.get(a.checkPointId);
		if (p == null) {
			throw new ServiceException("检查点不存在");
		}
		return p;
	}

	/**
	 * A violation of one of the user's vehicles.
	 */
	Violation queryViolation(QueryViolationArgs a) throws ServiceException, NetworkException {
		User u = user(a.sessionId);
		for (VehicleInfo v : u.vehicles) {
			for (Violation x : violations(u, v)) {
				if (x.id == a.violationId) {
					return x;
				}
			}
		}
		throw new ServiceException("违章不存在");
	}

	VehicleReport queryVehiVioNum(QueryVehiVioNumArgs a) throws DataException, NetworkException {
		User u = user(a.sessionId);
		VehicleInfo v = vehicle(u, a.vehicleId);
		if (v == null) {
			throw new DataException("车辆不存在");
		}
		return report(u, v);
	}

	// AccountClient, UserApiClient, BindApiClient, SessionCreator

	LoginResult login(AccountClient.LoginArgs a) throws NetworkException, InvalidCredentialsException {
		LoginCache r = a.request;
		Session s = session(r.sessionId);
		User u = accounts.get(r.userName);
		if (u == null || !u.password.equals(r.password) && !isTempCode(u, r.password)) {
			throw new InvalidCredentialsException("用户名或密码错误");
		}
		// A login ends the account's earlier logins, as a login on another device does.
		for (Iterator<Map.Entry<String, Session>> i = sessions.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, Session> e = i.next();
			if (e.getValue().user == u) {
				endedLogins.add(e.getKey());
				i.remove();
			}
		}
		LoginResult result = new LoginResult();
		result.sessionId = newSession(u, s.versionName);
		return result;
	}

	/**
	 * True for a call made with the session of an ended login: it is refused as unauthorised.
	 */
	boolean isEndedLogin(TBase args) {
		try {
			return endedLogins.contains(args.getClass().getField("sessionId").get(args));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Ends the account's session and answers a new one without a user.
	 */
	String logout(AccountClient.LogoutArgs a) throws NetworkException, AuthException {
		Session s = session(a.sessionId);
		account(a.sessionId);
		sessions.remove(a.sessionId);
		return newSession(newUser(null, null), s.versionName);
	}

	void changePassword(AccountClient.ChangePasswordArgs a) throws NetworkException, AuthException, InvalidCredentialsException, InvalidPasswordException {
		User u = account(a.sessionId);
		if (!u.password.equals(a.oldPassword) && !isTempCode(u, a.oldPassword)) {
			throw new InvalidCredentialsException("原密码错误");
		}
		if (a.newPassword == null || !a.newPassword.matches("[0-9a-f]{32}")) {
			throw new InvalidPasswordException("密码格式错误");
		}
		u.password = a.newPassword;
		u.tempCode = null;
	}

	/**
	 * Makes a temporary code for the account and keeps it; the SMS that brings it to the phone is
	 * the device's. Login and change_password take it, hashed as a password, until a change.
	 */
	void sendTempCode(AccountClient.SendTempCodeArgs a) throws ServiceException, NetworkException {
		session(a.sessionId);
		User u = accounts.get(a.userName);
		if (u == null) {
			throw new ServiceException("该手机号尚未注册");
		}
		u.tempCode = newCode();
	}

	private static boolean isTempCode(User u, String hash) {
		return u.tempCode != null && DigestUtils.md5Hex(u.tempCode).equals(hash);
	}

	/**
	 * The user name is a mobile number (11 digits) and the password its MD5 hash.
	 */
	RegisterResult register(UserApiClient.RegisterArgs a) throws NetworkException, DuplicateMartinUserException, InvalidUsernameException, InvalidPasswordException {
		LoginCache info = a.info;
		Session s = session(info.sessionId);
		if (info.userName == null || !info.userName.matches("\\d{11}")) {
			throw new InvalidUsernameException("用户名格式错误");
		}
		if (info.password == null || !info.password.matches("[0-9a-f]{32}")) {
			throw new InvalidPasswordException("密码格式错误");
		}
		if (accounts.containsKey(info.userName)) {
			throw new DuplicateMartinUserException("手机号已注册");
		}
		RegisterResult result = new RegisterResult();
		result.sessionId = newSession(newUser(info.userName, info.password), s.versionName);
		return result;
	}

	/**
	 * The app saves a trip's address with it: type is the address id, bindId its new name and
	 * bindSecret its remark.
	 */
	void bindAccount(BindApiClient.BindAccountArgs a) throws ServiceException, NetworkException {
		List<SegmentAddress> found = addresses(user(a.sessionId), a.type);
		if (found.isEmpty()) {
			throw new ServiceException("地址不存在");
		}
		for (SegmentAddress address : found) {
			address.name = a.bindId;
			address.detail = a.bindSecret;
		}
	}

	String createSession(SessionCreator.CreateSessionArgs a) {
		return newSession(newUser(null, null), a.userInfo == null ? null : a.userInfo.versionName);
	}

	// RouteClient, DrivingService, EventClient

	/**
	 * The user's trips of the day that holds the time; the duration is in minutes.
	 */
	DayRoute getDayRoute(RouteClient.GetDayRouteArgs a) throws NetworkException {
		User u = user(a.sessionId);
		DayRoute route = new DayRoute();
		route.time = Seed.startOfDay(a.time);
		route.segments = new ArrayList<DrivingSegment>();
		for (DrivingSegment s : u.segments) {
			if (Seed.startOfDay(s.startTime) == route.time) {
				route.segments.add(s);
				route.distance += s.distance;
				route.duration += (s.endTime - s.startTime) / 60000.0;
			}
		}
		return route;
	}

	/**
	 * The days with trips among the count days up to the one that holds the time, and the first
	 * day with a trip.
	 */
	SummaryBatch getSummaries(RouteClient.GetSummariesArgs a) throws NetworkException {
		User u = user(a.sessionId);
		SummaryBatch batch = new SummaryBatch();
		batch.summaries = new ArrayList<DaySummary>();
		for (int d = 1 - a.count; d <= 0; d++) {
			long day = Seed.addDays(a.time, d);
			double distance = distanceOfDay(u, day);
			if (distance > 0) {
				batch.summaries.add(new DaySummary(day, distance));
			}
		}
		batch.count = batch.summaries.size();
		for (DrivingSegment s : u.segments) {
			long day = Seed.startOfDay(s.startTime);
			batch.startTime = batch.startTime == 0 ? day : Math.min(batch.startTime, day);
		}
		return batch;
	}

	void uploadLocations(RouteClient.UploadLocationsArgs a) throws NetworkException {
		user(a.sessionId).points.addAll(a.points);
	}

	/**
	 * A Car or Bus record with uploaded points in its time becomes a trip of the user, built as the
	 * seed's are: its points are those in its time and the last one at or before its start, its
	 * distance that from point to point, its addresses those of its first and last point. A record
	 * that continues the user's latest trip (same mode, starting where it ends) extends that trip.
	 */
	void uploadModes(RouteClient.UploadModesArgs a) throws NetworkException {
		User u = user(a.sessionId);
		u.modes.addAll(a.records);
		for (ModeRecord r : a.records) {
			if (r.mode != TravelMode.Car && r.mode != TravelMode.Bus) {
				continue;
			}
			int id = 0;
			DrivingSegment latest = null;
			for (DrivingSegment s : u.segments) {
				id = Math.max(id, s.id);
				latest = latest == null || s.endTime > latest.endTime ? s : latest;
			}
			boolean extend = latest != null && latest.travelMode == r.mode && latest.endTime == r.startTime;
			long start = extend ? latest.startTime : r.startTime;
			List<GpsPoint> points = new ArrayList<GpsPoint>();
			for (GpsPoint p : u.points) {
				if (p.time <= start) {
					points.clear();
				}
				if (p.time <= r.endTime) {
					points.add(p);
				}
			}
			if (points.isEmpty() || points.get(points.size() - 1).time < r.startTime) {
				continue;
			}
			double distance = 0;
			for (int i = 1; i < points.size(); i++) {
				GpsPoint p = points.get(i - 1);
				distance += distanceKm(p.latitude, p.longitude, points.get(i).latitude, points.get(i).longitude);
			}
			if (extend) {
				u.segments.remove(latest);
			}
			u.segments.add(Seed.segment(extend ? latest.id : id + 1, start, r.endTime, r.mode, distance,
					extend ? latest.startAddress : address(u, points.get(0)), address(u, points.get(points.size() - 1))));
		}
	}

	/**
	 * The address of the user's trips nearest the point within SAME_ADDRESS_KM, or else a new one
	 * there, named after the nearest place.
	 */
	private SegmentAddress address(User u, GpsPoint p) {
		SegmentAddress nearest = null;
		double km = SAME_ADDRESS_KM;
		for (DrivingSegment s : u.segments) {
			for (SegmentAddress address : new SegmentAddress[] {s.startAddress, s.endAddress}) {
				double[] point = address == null ? null : seed.addressPoints.get(address.id);
				double d = point == null ? km : distanceKm(p.latitude, p.longitude, point[0], point[1]);
				if (d < km) {
					nearest = address;
					km = d;
				}
			}
		}
		if (nearest == null) {
			nearest = new SegmentAddress();
			nearest.id = Collections.max(seed.addressPoints.keySet()) + 1;
			nearest.addressId = String.valueOf(nearest.id);
			List<CheckPoint> places = near(p.latitude, p.longitude, null, NEARBY_KM);
			nearest.name = places.isEmpty() ? p.latitude + "," + p.longitude : places.get(0).name;
			nearest.detail = places.isEmpty() ? nearest.name : places.get(0).address;
			seed.addressPoints.put(nearest.id, new double[] {p.latitude, p.longitude});
		}
		return nearest;
	}

	/**
	 * Uploads are stored as they come, so nothing is ever pending.
	 */
	Integer getUploadStatus(RouteClient.GetUploadStatusArgs a) throws NetworkException {
		user(a.sessionId);
		return 0;
	}

	/**
	 * The address's name and the names of the places near it.
	 */
	List<String> getAddressList(DrivingService.GetAddressListArgs a) throws ServiceException, NetworkException {
		List<SegmentAddress> found = addresses(user(a.sessionId), a.addressId);
		double[] point = seed.addressPoints.get(a.addressId);
		if (found.isEmpty() || point == null) {
			throw new ServiceException("地址不存在");
		}
		List<String> names = new ArrayList<String>();
		names.add(found.get(0).name);
		for (CheckPoint p : near(point[0], point[1], null, ADDRESS_KM)) {
			names.add(p.name);
		}
		return names;
	}

	void sendFeedback(DrivingService.SendFeedbackArgs a) throws NetworkException {
		user(a.sessionId);
		onRoadFeedback.add(a.feedback);
	}

	void updateTravelMode(DrivingService.UpdateTravelModeArgs a) throws ServiceException, NetworkException {
		DrivingSegment s = segment(user(a.sessionId), a.segmentId);
		if (s == null) {
			throw new ServiceException("行程不存在");
		}
		s.travelMode = a.mode;
	}

	void sendEvent(EventClient.SendEventArgs a) throws NetworkException {
		user(a.sessionId);
		events.add(a);
	}
}
