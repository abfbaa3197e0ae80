/*
 * Round-trip tests of the app's SQLite tables: data is written through a manager or DAO and read
 * back through the DAOs on the same application context. The tests cover vehicles with violation
 * flags, messages with check points, day routes with summaries, and a schema upgrade that drops
 * and rebuilds tables. The helpers at the end build minimal models: every violation belongs to
 * vehicle 7, every check point to city 1, and messages and check points have time 1000 + id.
 */
package cn.briletia.martin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.MessageDatabase;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.DaySummary;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.MessageItem;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.util.DateUtil;

/** The tables the jobs rest on, written and read back through the app's own DAOs and managers. */
public class DataStoreTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void vehiclesAndViolationFlags() {
		// LoadListTask hands the server's list to the manager; the main screen reads the table.
		MainPageDataManager.getInstance(app).setVehicles(Arrays.asList(vehicle(7, "京A12345"), vehicle(9, "沪A67890")), false);
		VehicleDao vehicles = new VehicleDao(app);
		List<Vehicle> list = vehicles.listForCurrentUser();
		assertEquals(2, list.size());
		// Vehicle 9 comes first, so the list is not in insertion order.
		assertEquals("沪A67890", list.get(0).getLicensePlate());
		assertEquals("京A12345", vehicles.getById(7).getLicensePlate());
		MainPageDataManager.getInstance(app).removeVehicle(9);
		assertNull(vehicles.getById(9));
		assertEquals(1, vehicles.listForCurrentUser().size());

		// ViolationQueryTask stores what the server says (ignoring rows it has), the list marks
		// what the user saw, SyncManager reports it and SaveListTask marks it uploaded.
		ViolationDao flags = new ViolationDao(app);
		// Both rows are new, so both are inserted and the call returns 2.
		assertEquals(2, flags.insertAllWithConflict(Arrays.asList(violation(1, false), violation(2, true)), 4));
		assertEquals(1, flags.countUnread(7));
		assertEquals(2, flags.countNew(7, new HashSet<Integer>(Arrays.asList(1, 2, 3))));
		assertTrue(flags.getNotUploadedIds().isEmpty());
		flags.markRead(violation(1, false));
		// Re-inserting id 1 conflicts with the stored row and inserts nothing. The read flag set
		// by markRead survives, as the next line shows.
		assertEquals(0, flags.insertAllWithConflict(Arrays.asList(violation(1, false)), 4));
		assertTrue(flags.isRead(1));
		assertFalse(flags.isRead(3));
		assertEquals(0, flags.countUnread(7));
		// Marking a violation read queues its id until markUploaded clears it. The read flag stays
		// set after the upload.
		assertEquals(Arrays.asList(1), flags.getNotUploadedIds());
		flags.markUploaded(flags.getNotUploadedIds());
		assertTrue(flags.getNotUploadedIds().isEmpty());
		assertTrue(flags.isRead(1));
	}

	@Test
	public void messagesAndCheckPoints() {
		MessageDatabase messages = new MessageDatabase(app);
		// The first insert of a message id returns 1, and a repeat of the same id for the same
		// account returns -1.
		assertEquals(1, messages.insertMessage(message(1, "违章提醒"), "13800138000"));
		assertEquals(-1, messages.insertMessage(message(1, "违章提醒"), "13800138000"));
		messages.insertMessage(message(2, "用户反馈"), "13800138000");
		assertEquals(1, messages.getUnreadCount("13800138000"));
		assertEquals(2, messages.getMaxMessageId("13800138000", true));
		messages.setUnread("13800138000", 1, false);
		assertEquals(0, messages.getUnreadCount("13800138000"));
		Cursor c = messages.queryReceivedMessages("13800138000");
		assertTrue(c.moveToFirst());
		assertEquals("违章提醒", MessageDatabase.fromCursor(c).getSubject());
		assertEquals(1, c.getCount());
		c.close();
		// After the delete, one message is counted and the highest id is still 2.
		messages.markDeleted("13800138000", 1);
		assertEquals(1, messages.countMessages("13800138000"));
		assertEquals(2, messages.getMaxMessageId("13800138000", true));

		// WeatherFetchTask stores a fetch of 310; the table keeps the 300 newest ids.
		CpsDao cps = new CpsDao(app);
		List<CheckPoint> fetched = new ArrayList<CheckPoint>();
		// 310 check points in city 1. Even ids are in 朝阳区 and odd ids in 海淀区.
		for (int id = 1; id <= 310; id++) {
			fetched.add(checkPoint(id, id % 2 == 0 ? "朝阳区" : "海淀区"));
		}
		// insertAll reports every row written, yet the table then holds 300. Those are ids 11 to
		// 310, the 300 newest.
		assertEquals(310, cps.insertAll(fetched));
		assertEquals(300, cps.count());
		// A null area queries all areas of city 1, newest id first. So the first row is 310 and
		// the last is 11.
		Cursor rows = cps.queryByArea(null, 1);
		assertEquals(300, rows.getCount());
		assertTrue(rows.moveToLast());
		assertEquals(11, ((CheckPoint) cps.fromCursor(rows)).getId());
		assertTrue(rows.moveToFirst());
		assertEquals(310, ((CheckPoint) cps.fromCursor(rows)).getId());
		assertFalse(cps.isRead(rows));
		cps.setRead(310, true);
		// isRead on the same cursor sees the setRead made after the cursor was opened.
		assertTrue(cps.isRead(rows));
		rows.close();
		// The highest stored time is 1000 + 310 = 1310.
		assertEquals(1310, cps.getMaxTime(1));
		assertEquals(Arrays.asList("朝阳区", "海淀区"), cps.getAreas(1));
		// Of the kept ids 11 to 310, 150 are even.
		assertEquals(150, cps.queryByArea("朝阳区", 1).getCount());
		// The 300 kept rows minus id 310, which is marked read = 299.
		assertEquals(299, cps.countUnread(1));
		cps.markAllRead(1);
		assertEquals(0, cps.countUnread(1));
	}

	@Test
	public void dayRoutesAndSummaries() {
		// Today's noon. day is the start of that day, which the route and summaries are stored
		// under.
		long noon = DateUtil.startOfDay(System.currentTimeMillis()) + 12 * 3600000L;
		long day = DateUtil.startOfDay(noon);
		DayRoute route = new DayRoute();
		route.setTime(noon);
		DrivingSegment trip = new DrivingSegment();
		trip.distance = 12.5;
		route.setSegments(Collections.singletonList(trip));
		OnRoadDataManager onRoad = OnRoadDataManager.getInstance(app);
		onRoad.saveRoute(route);
		// A time an hour after noon, still on the same day, finds the route saved under the day's
		// start.
		DayRoute stored = new RouteDao(app).loadRoute(noon + 3600000L);
		assertEquals(day, stored.getTime());
		assertEquals(12.5, stored.getSegments().get(0).getDistance(), 0);
		assertEquals(day, onRoad.loadRoute(day, true).getTime());

		onRoad.saveDaySummary(new DaySummary(noon, 3.5), true);
		// Two summaries for yesterday. The second replaces the first, so there are 2 rows and
		// yesterday's distance is 9.
		onRoad.saveDaySummary(new DaySummary(noon - 86400000L, 8), true);
		onRoad.saveDaySummary(new DaySummary(noon - 86400000L, 9), true);
		DaySummaryDao summaries = new DaySummaryDao(app);
		assertEquals(2, summaries.count());
		assertEquals(day, summaries.getLatestTime());
		assertEquals(3.5, onRoad.loadDaySummary(day, true).getDistance(), 0);
		// Starting just before today's start, the page holds only yesterday's summary.
		List<DaySummary> page = onRoad.listDaySummaries(day - 1, 20);
		assertEquals(1, page.size());
		assertEquals(9, page.get(0).getDistance(), 0);
	}

	@Test
	public void upgradeDropsAndRecreatesTables() {
		CpsDao cps = new CpsDao(app);
		cps.insertAll(Arrays.asList(checkPoint(1, "朝阳区")));
		// Opens the database file named "martin" directly. It sets the stored version to 31 and
		// drops daysummary, as if an older schema were on disk.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("martin").getPath(), null, 0);
		db.setVersion(31);
		db.execSQL("DROP TABLE daysummary");
		db.close();
		cps.close();
		// The next open sees version 31 and rebuilds every table.
		assertEquals(0, new CpsDao(app).maxId());
		DaySummaryDao summaries = new DaySummaryDao(app);
		summaries.save(new DaySummary(1000, 1));
		assertEquals(1, summaries.count());
	}

	private static VehicleInfo vehicle(int id, String plate) {
		VehicleInfo info = new VehicleInfo();
		info.id = id;
		info.setLicensePlate(plate);
		return info;
	}

	private static Violation violation(int id, boolean read) {
		Violation v = new Violation();
		v.id = id;
		v.vehicleId = 7;
		v.setRead(read);
		return v;
	}

	private static MessageItem message(long id, String subject) {
		MessageItem m = new MessageItem();
		m.setId(id);
		m.setTime(1000 + id);
		m.setSubject(subject);
		m.setContent("内容");
		return m;
	}

	private static CheckPoint checkPoint(int id, String area) {
		CheckPoint p = new CheckPoint();
		p.id = id;
		p.cityId = 1;
		p.area = area;
		p.time = 1000 + id;
		p.latitude = 39.9;
		p.longitude = 116.4;
		return p;
	}
}
