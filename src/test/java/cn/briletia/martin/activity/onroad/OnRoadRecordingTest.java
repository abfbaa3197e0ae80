package cn.briletia.martin.activity.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import java.time.Duration;
import java.util.List;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.data.TimeRange;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.onroad.ModeService;
import cn.briletia.martin.service.onroad.OnroadService;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.ProfileHolder;

/** J11 and J14: the on-road guide, starting and ending on-road, and what is recorded and uploaded. */
public class OnRoadRecordingTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final OnRoadDataManager manager = OnRoadDataManager.getInstance(app);

	@Test
	public void guideShowsOnce() throws Exception {
		OnRoadStartPage first = Robolectric.buildActivity(OnRoadStartPage.class).setup().get();
		Intent guideIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(OnRoadGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		OnRoadGuideActivity guide = Robolectric.buildActivity(OnRoadGuideActivity.class, guideIntent).setup().get();
		ViewFlipper flipper = (ViewFlipper) guide.findViewById(R.id.flipper);
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
		animateIn(flipper);
		assertEquals(1, flipper.getDisplayedChild());
		flipper.getCurrentView().findViewById(R.id.ic_starter).performClick();
		animateIn(flipper);

		assertTrue(guide.isFinishing());
		Intent again = shadowOf(guide).getNextStartedActivity();
		assertEquals(OnRoadStartPage.class.getName(), again.getComponent().getClassName());
		OnRoadStartPage second = Robolectric.buildActivity(OnRoadStartPage.class, again).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	/** Robolectric's ViewFlipper changes pages without their animation: this runs it as a device does. */
	private static void animateIn(ViewFlipper flipper) {
		flipper.getCurrentView().startAnimation(flipper.getInAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the start page's start button; returns the ModeService the system would then create. */
	private ServiceController<ModeService> startOnRoad() throws Exception {
		PrefUtil.putBoolean(app, "onroad_guide_used", true);
		OnRoadStartPage start = Robolectric.buildActivity(OnRoadStartPage.class).setup().get();
		start.findViewById(R.id.image_onroad_start).performClick();
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(ModeService.class.getName(), service.getComponent().getClassName());
		assertEquals(TimeLineActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		return Robolectric.buildService(ModeService.class, service).create().startCommand(0, 1);
	}

	private static Location fix(long time, double latitude, float speed) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setTime(time);
		l.setElapsedRealtimeNanos(time * 1000000L);
		l.setLatitude(latitude);
		l.setLongitude(116.4);
		l.setAccuracy(10);
		l.setSpeed(speed);
		return l;
	}

	private int storedPoints() {
		return manager.listLocations(Long.MAX_VALUE, new TimeRange()).size();
	}

	@Test
	public void startingOnRoadStartsTheServiceThatStoresFixes() throws Exception {
		startOnRoad();
		assertTrue(manager.isOnRoad());
		// While on road the start page goes straight on to the timeline, or to the time queue.
		OnRoadStartPage again = Robolectric.buildActivity(OnRoadStartPage.class).setup().get();
		assertEquals(TimeLineActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		Intent toQueue = new Intent(app, OnRoadStartPage.class).putExtra("EXTRA_REDIRECT_TIMEQUEUE", true);
		again = Robolectric.buildActivity(OnRoadStartPage.class, toQueue).setup().get();
		assertEquals(TimeQueueActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		long t = System.currentTimeMillis() - 60000;
		shadowOf(lm).simulateLocation(fix(t, 39.9, 10));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, storedPoints());

		// Throttle: a fix within 3 s of the last stored one is dropped; within 6 s it is kept only
		// when it moved 4 m or more; later it is always kept.
		shadowOf(lm).simulateLocation(fix(t + 2000, 39.901, 10));
		shadowOf(lm).simulateLocation(fix(t + 4000, 39.90001, 10));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, storedPoints());
		shadowOf(lm).simulateLocation(fix(t + 5000, 39.9001, 10));
		shadowOf(lm).simulateLocation(fix(t + 12000, 39.9001, 10));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, storedPoints());
		// A mode value that no travel mode has is ignored.
		manager.onModeChanged(99);
	}

	@Test
	public void exitingOnRoadStopsTheService() throws Exception {
		ServiceController<ModeService> service = startOnRoad();
		ActivityController<TimeLineActivity> controller = Robolectric.buildActivity(TimeLineActivity.class).setup();
		TimeLineActivity timeline = controller.get();
		timeline.findViewById(R.id.power).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ModeService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(timeline.isFinishing());
		assertEquals(OnRoadStartPage.class.getName(), shadowOf(timeline).getNextStartedActivity().getComponent().getClassName());
		service.destroy();
		assertFalse(manager.isOnRoad());
		// Once destroyed, the timeline no longer takes the minute tick.
		controller.destroy();
		assertFalse(((List<?>) ReflectionHelpers.getField(manager, "listeners")).contains(timeline));
	}

	@Test
	public void uploadSendsTheStoredPointsAndModesAndTheDriveComesBackAsATrip() throws Exception {
		ServiceController<ModeService> service = startOnRoad();
		// The timeline is opened once before the drive, as starting on-road does.
		long today = TimeLineTest.daysBack(0);
		TimeLineActivity before = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
		waitUntil(() -> TimeLineTest.adapter(before, today).trip != null);
		// A drive of more than a minute, a fix every 4.5 s timed at its arrival: after a minute the
		// car record is closed and another begun.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 17; i++) {
			Thread.sleep(i == 0 ? 0 : 4500);
			shadowOf(lm).simulateLocation(fix(System.currentTimeMillis(), 39.9 + 0.002 * i, 10));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Ending on-road closes the running car record.
		service.destroy();
		assertEquals(2, manager.listRecords(Long.MAX_VALUE, new TimeRange()).size());

		waitFor(new OnroadService(app).execute());
		String session = ProfileHolder.getInstance().loadSessionId(app);
		assertEquals(17, server.getUploadedPoints(session).size());
		assertEquals(TravelMode.Car, server.getUploadedModes(session).get(0).getMode());
		assertEquals(0, storedPoints());
		assertEquals(0, manager.listRecords(Long.MAX_VALUE, new TimeRange()).size());

		// Opened again, today's page shows the drive as one trip of all its fixes (16 × 0.002° of
		// latitude, 0.221 km each) from 公司, the known address nearest its start, to a new one
		// named after the place nearest its end; the time queue shows today's km.
		TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
		waitUntil(() -> TimeLineTest.adapter(timeline, today).trip.getDistance() > 0);
		assertEquals("3.5", TimeLineTest.text(TimeLineTest.row(timeline, today, 0), R.id.header_content));
		// Header, now, then the trip's start, trip and end rows.
		assertEquals("海淀区中关村", TimeLineTest.text(TimeLineTest.row(timeline, today, 2), R.id.walk_event));
		assertEquals("里程3.5km", TimeLineTest.text(TimeLineTest.row(timeline, today, 3), R.id.car_dist));
		assertEquals("北京海淀区和平路与解放路交叉口", TimeLineTest.text(TimeLineTest.row(timeline, today, 4), R.id.walk_event));
		TimeLineTest.row(timeline, today, 0).findViewById(R.id.header_date).performClick();
		TimeQueueActivity queue = Robolectric.buildActivity(TimeQueueActivity.class, shadowOf(timeline).getNextStartedActivity()).setup().get();
		ListView days = (ListView) queue.findViewById(R.id.time_queue_list);
		assertEquals("3.5", TimeLineTest.text(days.getAdapter().getView(0, null, days), R.id.time_queue_content));
	}
}
