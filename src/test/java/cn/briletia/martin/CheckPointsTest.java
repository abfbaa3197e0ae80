/*
 * Checks the check point screens against the local server. locateNearBeijing feeds a GPS fix
 * through Robolectric's LocationManager shadow and selects city 1. The tests then exercise the
 * list screen's filters, read marks, map mode and rank tab, and the details screen opened by id.
 * Lists and maps fill from background work, so waitForRows and waitForMarkers poll through
 * waitUntil. filter drives the FilterDialog activity and hands its result back by hand.
 */
package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.widget.MapView;
import cn.briletia.martin.activity.CheckPointActivity;
import cn.briletia.martin.activity.CheckPointDetails;
import cn.briletia.martin.activity.FilterDialog;
import cn.briletia.martin.drivinglicense.CheckPoint;
import cn.briletia.martin.pad.R;

/** J9: new check points of the located city (Beijing, city 1), the weekly rank and the details. */
public class CheckPointsTest extends AppTestBase {

	/** The device reports a fix north of Beijing's centre to the app, Beijing being the selected city. */
	static void locateNearBeijing(double northDegrees) {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider and grants fine location, so the app's location request can be
		// served.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// The request is made before the fix is simulated, because the shadow delivers a fix only
		// to listeners that are already registered.
		LocationService.getInstance(app).getLocator().requestLocation(null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// northDegrees moves the fix north only; longitude stays fixed. 0.045 degrees of latitude
		// is about 5 km.
		fix.setLatitude(39.9042 + northDegrees);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		// The app takes a fix every 3 s at most.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The elapsed-time stamp is taken after the 3 s idle, so the fix is fresh against the
		// advanced clock.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// City 1 is set last, so it is the selected city whatever was selected before.
		CityManager cities = CityManager.getInstance(app);
		cities.setSelectedCity(cities.getCityDatabase().getCity(1));
	}

	private static ListView list(Activity activity) {
		// The list is the android list id inside the view with id listview.
		return (ListView) activity.findViewById(R.id.listview).findViewById(android.R.id.list);
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A null adapter counts as not ready. The count must equal rows exactly, so a list
				// that settles on another count waits until the timeout.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static String name(ListView list, int position) {
		return ((CheckPoint) list.getAdapter().getItem(position)).getName();
	}

	/** Picks the entry of the filter dialog that the screen opens, as a user taps it. */
	private static void filter(Activity screen, String entry) {
		screen.findViewById(R.id.filter).performClick();
		// The filter button must start FilterDialog. Its Intent carries the entries under
		// extra_data, and the entry's index in them is the row to tap.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(FilterDialog.class.getName(), intent.getComponent().getClassName());
		List<String> entries = intent.getStringArrayListExtra("extra_data");
		FilterDialog dialog = Robolectric.buildActivity(FilterDialog.class, intent).setup().get();
		ListView items = (ListView) dialog.findViewById(android.R.id.list);
		int position = entries.indexOf(entry);
		// The index is passed as both the position and the item id.
		items.performItemClick(items.getChildAt(position), position, position);
		// Passes the dialog's result back to the screen; after this the screen holds the chosen
		// filter.
		shadowOf(screen).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void newCheckPointsByAreaNearbyReadMapAndDetails() throws Exception {
		// With no fix yet the screen shows its message, closes and is destroyed without a crash.
		ActivityController<CheckPointActivity> noFix = Robolectric.buildActivity(CheckPointActivity.class);
		// Built before any fix, the screen must already be finishing after create, start and
		// resume, with the toast checked below.
		assertTrue(noFix.create().start().resume().get().isFinishing());
		assertEquals("暂时无法获取您的位置，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Finishing the lifecycle checks that a screen which gave up still pauses, stops and is
		// destroyed.
		noFix.pause().stop().destroy();

		locateNearBeijing(0.045);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckPointActivity.class)
				.putExtra("extra_forse_refresh", true);
		ActivityController<CheckPointActivity> controller = Robolectric.buildActivity(CheckPointActivity.class, start).setup();
		CheckPointActivity screen = controller.get();
		ListView list = list(screen);
		// Beijing's six check points, two an area, newest first.
		waitForRows(list, 6);
		assertEquals("东城区人民路与建设路交叉口", name(list, 0));
		assertEquals("东城区解放路与和平路交叉口", name(list, 1));
		// Row views come after the header views, while name() reads the adapter, so the first data
		// row and adapter item 0 must show the same point.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("东城区人民路与建设路交叉口", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.subtitle)).getText().toString().startsWith("北京东城区人民路与建设路交叉口 限速"));
		// Newly loaded points start unread.
		assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());

		// By area, and nearby: the box around the fix leaves out the two points south of it.
		filter(screen, "朝阳区");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("朝阳区中山路与长江路交叉口", name(list, 0));
		filter(screen, "附近");
		assertEquals(4, list.getAdapter().getCount());
		filter(screen, "全部");
		assertEquals(6, list.getAdapter().getCount());

		// A tap opens the details, which mark the point read.
		int header = list.getHeaderViewsCount();
		// Position header + 1 is the second data row, which matches name(list, 1) above; the item
		// id passed is not checked.
		list.performItemClick(list.getChildAt(header + 1), header + 1, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		// The details screen is built from the same Intent the list started, with the point as a
		// serializable extra.
		CheckPoint point = (CheckPoint) details.getSerializableExtra("extra_check_point");
		assertEquals("东城区解放路与和平路交叉口", point.getName());
		CheckPointDetails detailsScreen = Robolectric.buildActivity(CheckPointDetails.class, details).setup().get();
		assertEquals(point.getName(), ((TextView) detailsScreen.findViewById(R.id.name)).getText().toString());
		assertEquals(point.getCount() + "次", ((TextView) detailsScreen.findViewById(R.id.count)).getText().toString());
		assertEquals(point.getSpeedLimit() + "km/h", ((TextView) detailsScreen.findViewById(R.id.speed)).getText().toString());
		// The read marks are checked only after the list screen goes through restart and resume:
		// the tapped row's mark turns invisible, and the first row's stays visible.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, list.getChildAt(header + 1).findViewById(R.id.unread).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(header).findViewById(R.id.unread).getVisibility());

		// All marked read.
		screen.findViewById(R.id.read).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, list.getChildAt(header).findViewById(R.id.unread).getVisibility());
		screen.findViewById(R.id.read).performClick();
		// A second press with nothing unread shows a toast.
		assertEquals("目前没有未读消息", ShadowToast.getTextOfLatestToast());

		// On the map: a marker each and the device; a tap on one opens its details.
		screen.findViewById(R.id.mode).performClick();
		// Seven children: one marker for each of the six points and one for the device.
		MapView map = waitForMarkers(screen.findViewById(R.id.map_full_container), 7);
		// Child 2 is a marker view whose tag is a Marker holding the CheckPoint it opens; the last
		// assert compares that CheckPoint with the started Intent's extra.
		map.getChildAt(2).performClick();
		details = shadowOf(screen).getNextStartedActivity();
		assertEquals(CheckPointDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(((cn.briletia.common.map.Marker) map.getChildAt(2).getTag()).data, details.getSerializableExtra("extra_check_point"));
	}

	@Test
	public void weeklyRankCategoriesAndList() throws Exception {
		// The fix is at the centre itself, with no northward shift.
		locateNearBeijing(0);
		CheckPointActivity screen = Robolectric.buildActivity(CheckPointActivity.class).setup().get();
		ListView list = list(screen);
		waitForRows(list, 6);
		// The tab buttons are driven by touch events, not performClick.
		touch(screen.findViewById(R.id.btn_cp_rank));
		assertEquals("高发违章周排行", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		list = list(screen);
		waitForRows(list, 6);
		// The city's check points with the most violations first.
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) {
			counts.add(((CheckPoint) list.getAdapter().getItem(i)).getCount());
		}
		for (int i = 1; i < 6; i++) {
			// The counts must not increase, and ties are allowed. A failure message lists all six
			// counts.
			assertTrue(counts.toString(), counts.get(i - 1) >= counts.get(i));
		}
		// The first data row of the rank shows number 1.
		assertEquals("1", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.number)).getText().toString());

		// A category of the rank: the server's areas after "全部".
		filter(screen, "海淀区");
		// Here the filtered list is waited for, not asserted at once, because the rank's category
		// list is loaded afresh.
		waitForRows(list, 2);
		assertTrue(name(list, 0).startsWith("海淀区"));

		// On the map: numbered flags and the device.
		screen.findViewById(R.id.mode).performClick();
		// Three children: the two points of the area and the device.
		waitForMarkers(screen.findViewById(R.id.map_full_container), 3);
		// Switches back to the list before changing tab.
		screen.findViewById(R.id.mode).performClick();

		touch(screen.findViewById(R.id.btn_new_cp));
		assertEquals("新增摄像头", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		waitForRows(list(screen), 6);

		// The area picked here is past the end of the rank's categories; back in the rank the
		// filter opens with none checked.
		filter(screen, "海淀区");
		touch(screen.findViewById(R.id.btn_cp_rank));
		screen.findViewById(R.id.filter).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity().getStringExtra("extra_selected_item"));
	}

	@Test
	public void checkPointOpenedById() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPointDetails.class)
				.putExtra("extra_check_point_id", 1021);
		ActivityController<CheckPointDetails> controller = Robolectric.buildActivity(CheckPointDetails.class, intent).setup();
		CheckPointDetails details = controller.get();
		final TextView name = (TextView) details.findViewById(R.id.name);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		assertEquals("朝阳区中山路与长江路交叉口", name.getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.address)).getText().toString().startsWith("北京朝阳区"));

		// Shared as text through the system chooser.
		details.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		// The system chooser wraps the share Intent under EXTRA_INTENT, so the text is read from
		// that inner Intent.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("检查内容：朝阳区中山路与长江路交叉口"));

		// Turned, the screen keeps one map, with the point's marker.
		ViewGroup half = (ViewGroup) controller.recreate().get().findViewById(R.id.map_half_container);
		assertEquals(1, half.getChildCount());
		waitForMarkers(half, 1);
	}

	/** The map stand-in under the view, once it shows the markers (and the device location). */
	static MapView waitForMarkers(final View parent, final int markers) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The map view can appear after the screen does, so it is searched for again on
				// each poll.
				MapView map = find(parent, MapView.class);
				return map != null && map.getChildCount() == markers;
			}
		});
		// Found again after the wait, which has seen it with the expected child count.
		return find(parent, MapView.class);
	}

	/**
	 * Depth-first and pre-order: the view itself is checked, then each child's subtree in order,
	 * and the first match wins. A plain view of another type makes the loop run zero times and
	 * gives null.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Sends a down and an up at (1, 1) in the view's coordinates, both stamped with the current
	 * uptime. It then idles, so the click the view posts on the up event runs before the caller
	 * goes on.
	 */
	private static void touch(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
