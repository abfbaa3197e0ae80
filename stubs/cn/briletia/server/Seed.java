/*
 * Stand-in for the app's backend: the seed data of StandInServer, read from seed.txt beside this
 * class, with the check points and places that it spreads around each city.
 */
package cn.briletia.server;

import cn.briletia.martin.drivinglicense.AlertMessage;
import cn.briletia.martin.drivinglicense.Brand;
import cn.briletia.martin.drivinglicense.CarInfo;
import cn.briletia.martin.drivinglicense.CarType;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.CheckPointRank;
import cn.briletia.martin.drivinglicense.CityRule;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.ImageInfo;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.drivinglicense.VehicleField;
import cn.briletia.martin.drivinglicense.Violation;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
	final Map<Integer, City> cities = new LinkedHashMap<Integer, City>();
	final List<Brand> brands = new ArrayList<Brand>();
	/** Car types by brand id. */
	final Map<Integer, List<CarType>> carTypes = new HashMap<Integer, List<CarType>>();
	/** The check points (type CAMERA) and the other places, by id. */
	final Map<Integer, CheckPoint> places = new LinkedHashMap<Integer, CheckPoint>();
	/** Password hashes by user name. */
	final Map<String, String> accounts = new LinkedHashMap<String, String>();
	/** Lines: user name, plate, engine, body, city ids, remark. */
	final List<String[]> vehicles = new ArrayList<String[]>();
	/** Violations by plate, newest first. */
	final Map<String, List<Violation>> violations = new HashMap<String, List<Violation>>();
	/** The violations that only the cities' sites hold, by plate, newest first. */
	final Map<String, List<Violation>> siteViolations = new HashMap<String, List<Violation>>();
	final List<MessageItem> messages = new ArrayList<MessageItem>();
	final List<AlertMessage> alerts = new ArrayList<AlertMessage>();
	/** The city of each alert (0 for all), by alert type. */
	final Map<Integer, Integer> alertCities = new HashMap<Integer, Integer>();
	final Map<Integer, String[]> limits = new HashMap<Integer, String[]>();
	final Map<Integer, double[]> addressPoints = new HashMap<Integer, double[]>();
	final List<DrivingSegment> segments = new ArrayList<DrivingSegment>();
	String[] weathers;
	String[] config;
	String[] update;
	String[] license;
	long licenseDate;
	private final Map<Integer, SegmentAddress> addresses = new HashMap<Integer, SegmentAddress>();
	private final List<String[]> pois = new ArrayList<String[]>();
	private String[] roads;
	private final String httpBase;
	private final long today = startOfDay(System.currentTimeMillis());

	static final class City {
		final CityRule rule = new CityRule();
		String name;
		double latitude;
		double longitude;
		final List<CheckPointRank> areas = new ArrayList<CheckPointRank>();
	}

	Seed(String httpBase) throws IOException {
		this.httpBase = httpBase;
		BufferedReader in = new BufferedReader(new InputStreamReader(Seed.class.getResourceAsStream("seed.txt"), "UTF-8"));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.length() > 0 && !line.startsWith("#")) {
					add(line.split("\t"));
				}
			}
		} catch (ParseException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	static long startOfDay(long time) {
		return addDays(time, 0);
	}

	/**
	 * The start of the day that is days after the one holding time.
	 */
	static long addDays(long time, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	String image(String name) {
		return httpBase + "/images/" + name;
	}

	/**
	 * "-3 08:30" is 08:30 three days before the day the server started.
	 */
	private long time(String s) {
		String[] p = s.split("[ :]");
		return addDays(today, Integer.parseInt(p[0])) + (Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2])) * 60000L;
	}

	private static Integer number(String s) {
		return s.equals("-") ? null : Integer.valueOf(s);
	}

	private static <K, T> List<T> list(Map<K, List<T>> map, K key) {
		List<T> list = map.get(key);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(key, list);
		}
		return list;
	}

	private void add(String[] f) throws ParseException {
		String kind = f[0];
		if (kind.equals("roads")) {
			roads = f[1].split(",");
		} else if (kind.equals("poi")) {
			pois.add(f);
		} else if (kind.equals("city")) {
			City c = new City();
			c.rule.id = Integer.parseInt(f[1]);
			c.name = f[2];
			c.latitude = Double.parseDouble(f[3]);
			c.longitude = Double.parseDouble(f[4]);
			c.rule.platePrefix = f[5];
			c.rule.requiredFields = new HashSet<VehicleField>();
			for (String field : f[6].split(",")) {
				c.rule.requiredFields.add(VehicleField.valueOf(field));
			}
			c.rule.bodyDigits = Integer.parseInt(f[7]);
			c.rule.engineDigits = Integer.parseInt(f[8]);
			String[] areas = f[9].split(",");
			for (int a = 0; a < areas.length; a++) {
				c.areas.add(new CheckPointRank(c.rule.id * 100 + a + 1, c.rule.id, areas[a], 2, a + 1));
			}
			cities.put(c.rule.id, c);
			spread(c);
		} else if (kind.equals("brand")) {
			Brand b = new Brand();
			b.id = Integer.parseInt(f[1]);
			b.name = f[2];
			b.spelling = f[3];
			brands.add(b);
		} else if (kind.equals("cartype")) {
			CarType t = new CarType();
			t.id = Integer.parseInt(f[2]);
			t.name = f[3];
			t.groupName = f[4];
			t.imageUrl = image("cartype_" + t.id + ".png");
			list(carTypes, Integer.valueOf(f[1])).add(t);
		} else if (kind.equals("account")) {
			accounts.put(f[1], DigestUtils.md5Hex(f[2]));
		} else if (kind.equals("vehicle")) {
			vehicles.add(f);
		} else if (kind.equals("violation")) {
			addViolation(f, violations);
		} else if (kind.equals("site")) {
			addViolation(f, siteViolations);
		} else if (kind.equals("message")) {
			MessageItem m = new MessageItem();
			m.id = Long.parseLong(f[1]);
			m.time = time(f[2]);
			m.subject = f[3];
			m.content = f[4];
			m.command = f[5].equals("-") ? null : f[5].replace("$HTTP", httpBase);
			m.directOpen = Boolean.parseBoolean(f[6]);
			m.shareUrl = httpBase + "/messages/" + m.id + ".html";
			if (!f[7].equals("-")) {
				m.image = new ImageInfo();
				m.image.url = image(f[7]);
				m.image.width = Integer.parseInt(f[8].split("x")[0]);
				m.image.height = Integer.parseInt(f[8].split("x")[1]);
			}
			messages.add(m);
		} else if (kind.equals("alert")) {
			AlertMessage a = new AlertMessage();
			a.type = Integer.parseInt(f[1]);
			a.title = f[3];
			a.content = f[4];
			alerts.add(a);
			alertCities.put(a.type, Integer.valueOf(f[2]));
		} else if (kind.equals("weather")) {
			weathers = f[1].split(",");
		} else if (kind.equals("limit")) {
			limits.put(Integer.valueOf(f[1]), f[2].split(","));
		} else if (kind.equals("config")) {
			config = f;
		} else if (kind.equals("update")) {
			update = f;
		} else if (kind.equals("license")) {
			license = f;
			licenseDate = new SimpleDateFormat("yyyy-MM-dd").parse(f[4]).getTime();
		} else if (kind.equals("address")) {
			SegmentAddress a = new SegmentAddress();
			a.id = Integer.parseInt(f[1]);
			a.addressId = f[1];
			a.name = f[2];
			a.detail = f[3];
			addresses.put(a.id, a);
			addressPoints.put(a.id, new double[] {Double.parseDouble(f[4]), Double.parseDouble(f[5])});
		} else if (kind.equals("segment")) {
			addSegment(f);
		}
	}

	/**
	 * Two check points at road crossings and one place of each poi type in each area of the city,
	 * a few hundred metres apart around the city's point.
	 */
	private void spread(City c) {
		for (int a = 0; a < c.areas.size(); a++) {
			String area = c.areas.get(a).name;
			for (int k = 0; k < 2; k++) {
				int id = c.rule.id * 1000 + (a + 1) * 10 + k + 1;
				String road = roads[(a * 2 + k) % roads.length];
				String cross = roads[(a * 2 + k + 3) % roads.length];
				CheckPoint p = place(id, c, area, NearbyPoiFilter.CAMERA, area + road + "与" + cross + "交叉口",
						c.name + area + road + "与" + cross + "交叉口", (a - 1) * 0.012 + k * 0.005, (k * 2 - 1) * 0.008 + (a - 1) * 0.004);
				p.count = 20 + id * 37 % 180;
				p.rating = 3 + id % 5 * 0.5;
				p.speedLimit = new int[] {40, 50, 60, 80}[id % 4];
				p.time = addDays(today, -(a * 2 + k) * 3 - 1) + 9 * 3600000L;
				p.extraNames = Arrays.asList("限速", "违章次数");
				p.extraValues = Arrays.asList(p.speedLimit + "km/h", p.count + "次");
			}
			for (int t = 0; t < pois.size(); t++) {
				String[] poi = pois.get(t);
				CheckPoint p = place(100000 + c.rule.id * 100 + (t + 1) * 10 + a + 1, c, area, NearbyPoiFilter.valueOf(poi[1]), area + poi[2],
						c.name + area + roads[(a + t) % roads.length] + (t * 17 + a * 3 + 8) + "号", (a - 1) * 0.01 + (t - 1.5) * 0.003, (t - 1.5) * 0.008);
				p.extraNames = Arrays.asList(poi[3].split(","));
				p.extraValues = Arrays.asList(poi[4].split(","));
			}
		}
	}

	private CheckPoint place(int id, City c, String area, NearbyPoiFilter type, String name, String address, double dLatitude, double dLongitude) {
		CheckPoint p = new CheckPoint();
		p.id = id;
		p.cityId = c.rule.id;
		p.area = area;
		p.type = type;
		p.name = name;
		p.address = address;
		p.latitude = c.latitude + dLatitude;
		p.longitude = c.longitude + dLongitude;
		places.put(id, p);
		return p;
	}

	private void addViolation(String[] f, Map<String, List<Violation>> violations) {
		Violation v = new Violation();
		v.id = Integer.parseInt(f[1]);
		v.checkPoint = places.get(Integer.valueOf(f[3]));
		v.address = v.checkPoint.address;
		v.latitude = v.checkPoint.latitude;
		v.longitude = v.checkPoint.longitude;
		v.time = time(f[4]);
		v.name = f[5];
		v.fine = number(f[6]);
		v.deduction = number(f[7]);
		v.status = CarInfo.valueOf(f[8]);
		v.content = f[9];
		List<Violation> list = list(violations, f[2]);
		int i = 0;
		while (i < list.size() && list.get(i).time > v.time) {
			i++;
		}
		list.add(i, v);
	}

	private void addSegment(String[] f) {
		segments.add(segment(Integer.parseInt(f[1]), time(f[2]), time(f[3]), TravelMode.valueOf(f[4]), Double.parseDouble(f[5]),
				addresses.get(Integer.valueOf(f[6])), addresses.get(Integer.valueOf(f[7]))));
	}

	/**
	 * A trip of the seed or of an upload, scored from its average speed: the nearer 30 km/h, the
	 * better.
	 */
	static DrivingSegment segment(int id, long startTime, long endTime, TravelMode travelMode, double distance, SegmentAddress startAddress,
			SegmentAddress endAddress) {
		DrivingSegment s = new DrivingSegment();
		s.id = id;
		s.startTime = startTime;
		s.endTime = endTime;
		s.eventId = s.startTime;
		s.travelMode = travelMode;
		s.distance = distance;
		s.startAddress = startAddress;
		s.endAddress = endAddress;
		s.averageSpeed = s.distance * 3600000 / (s.endTime - s.startTime);
		s.score = Math.round(100 - Math.min(40, Math.abs(s.averageSpeed - 30)));
		s.rankPercent = s.score - 8;
		s.avgSpeedScore = s.score;
		s.avgSpeedPercent = s.rankPercent;
		s.highSpeedScore = Math.min(100, s.score + 5);
		s.highSpeedPercent = s.rankPercent + 3;
		s.oilScore = s.score - 6;
		s.oilPercent = s.rankPercent - 5;
		return s;
	}
}
