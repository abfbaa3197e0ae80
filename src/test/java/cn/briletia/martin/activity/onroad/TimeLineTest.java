/*
 * Robolectric tests that drive the on-road screens against the server's seeded trips. startOnRoad
 * builds the start page, waits until the on-road data manager holds the start time and yesterday's
 * summary, then clicks through to get the timeline intent. openTimeLine builds a timeline from
 * that intent and waits for the day's page adapter, found in pageMap by day start, to have its
 * trip. Rows are rendered straight from that adapter and read for text or drawable resource.
 * Dialog activities are built from the intents the timeline starts, and their results are handed
 * back with receiveResult. serverTrip then re-fetches the day so each change is checked where it
 * was stored, not only on screen.
 */
package cn.briletia.martin.activity.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.FeedbackData;
import cn.briletia.martin.drivinglicense.FeedbackReason;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.ProductFetchTask;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * J12 and J13: the timeline and time queue show the server's trips (the seed has trips on the
 * last 3 days; yesterday 10:00-10:20 家 → 超市 5.3 km and 11:30-11:50 back, 5.1 km), a trip's mode
 * and address are changed, feedback is sent.
 */
public class TimeLineTest extends AppTestBase {
	/**
	 * The runtime application, used as the context for preferences, the data manager, fetch tasks
	 * and intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Start of the day that many days before now, via DateUtil; 0 gives today's start. The same
	 * value is used as the pageMap key and the EXTRA_DATE extra, so lookups only hit when it
	 * equals the activity's own day keys.
	 */
	static long daysBack(int days) {
		return DateUtil.startOfDay(DateUtil.addDays(System.currentTimeMillis(), -days));
	}

	/** Starts on-road from the start page; returns the timeline it opens. */
	private Intent startOnRoad() throws Exception {
		PrefUtil.putBoolean(app, "onroad_guide_used", true);
		OnRoadStartPage start = Robolectric.buildActivity(OnRoadStartPage.class).setup().get();
		// The first day with trips, from get_summaries, bounds the timeline; the days' summaries are
		// stored after it, yesterday's last.
		waitUntil(() -> OnRoadDataManager.getInstance(app).getStartTime() == daysBack(3)
				&& OnRoadDataManager.getInstance(app).loadDaySummary(daysBack(1), true) != null);
		// Clicked only after the wait above. The intent the click fires is returned so callers can
		// add extras such as EXTRA_DATE before building the timeline.
		start.findViewById(R.id.image_onroad_start).performClick();
		return shadowOf(start).getNextStartedActivity();
	}

	private TimeLineActivity openTimeLine(Intent intent, long day) throws Exception {
		TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
		// Returns only once the day's adapter has its trip set, so rows read afterwards show the
		// server's data, not an empty page.
		waitUntil(() -> adapter(timeline, day).trip != null);
		return timeline;
	}

	static TimeLineAdapter adapter(TimeLineActivity timeline, long day) {
		// Null if no page exists yet for that day start; the cast assumes every page adapter is a
		// TimeLineAdapter.
		return (TimeLineAdapter) timeline.pageMap.get(day);
	}

	/** The day's list row at the position, as the page's list shows it. */
	static View row(TimeLineActivity timeline, long day, int position) {
		// With no convertView a new row view is inflated on each call, so a row must be fetched
		// again after a change; an earlier row view is never updated.
		return adapter(timeline, day).getView(position, null, null);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int imageOf(View row, int id) {
		// Reads, through the drawable's shadow, the resource id it was created from, so images can
		// be compared with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The list item the dialog shows at the position is tapped. */
	private static void tapItem(Activity dialog, int position) {
		ListView list = (ListView) dialog.findViewById(android.R.id.list);
		// The dialog's own adapter builds the item view, and the position is passed as both
		// position and id, so the click listener sees the same values a real tap would give.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private DrivingSegment serverTrip(long day, int index) throws Exception {
		// Fetches the day straight from the server, apart from the timeline, so assertions see the
		// stored trip rather than the screen's copy.
		ProductFetchTask fetch = new ProductFetchTask(app, day, day, 1);
		waitFor(fetch.execute());
		return fetch.getDayRoute().getSegments().get(index);
	}

	@Test
	public void timelineShowsTheDaysRouteAndTheTimeQueueItsDays() throws Exception {
		TimeLineActivity today = openTimeLine(startOnRoad(), daysBack(0));
		// Today has no trips, so the header's total is 0.0 and row 1 is only the "now" marker.
		assertEquals("0.0", text(row(today, daysBack(0), 0), R.id.header_content));
		assertEquals("现在", text(row(today, daysBack(0), 1), R.id.time_stamp));

		row(today, daysBack(0), 0).findViewById(R.id.header_date).performClick();
		Intent queueIntent = shadowOf(today).getNextStartedActivity();
		TimeQueueActivity queue = Robolectric.buildActivity(TimeQueueActivity.class, queueIntent).setup().get();
		ListView days = (ListView) queue.findViewById(R.id.time_queue_list);
		// One row for each of the four days from today back to daysBack(3), the start time the
		// start page waited for, plus one more row.
		assertEquals(4 + 1, days.getAdapter().getCount());
		View yesterdayRow = days.getAdapter().getView(1, null, days);
		// Yesterday's total is the two trips summed: 5.3 + 5.1 = 10.4 km.
		assertEquals("10.4", text(yesterdayRow, R.id.time_queue_content));
		assertEquals(DateUtil.formatShortDate(daysBack(1)), text(yesterdayRow, R.id.text_timequeue_date));
		assertEquals("32.4", text(days.getAdapter().getView(2, null, days), R.id.time_queue_content));

		yesterdayRow.findViewById(R.id.time_queue_image).performClick();
		Intent dayIntent = shadowOf(queue).getNextStartedActivity();
		// The queue passes the chosen day as its start-of-day millis, which is also the key
		// openTimeLine looks up.
		assertEquals(daysBack(1), dayIntent.getLongExtra("EXTRA_DATE", 0));
		TimeLineActivity yesterday = openTimeLine(dayIntent, daysBack(1));
		long day = daysBack(1);
		assertEquals("10.4", text(row(yesterday, day, 0), R.id.header_content));
		// Header, then per trip: start, trip, end; a park row between trips.
		assertEquals(1 + 3 + 1 + 3, adapter(yesterday, day).getCount());
		// Rows for yesterday: 0 header, 1 start of the first trip (10:00), 2 the trip (5.3 km), 3
		// its end (10:20), 4 the park row, 5 the start of the return trip (11:30).
		assertEquals("东城区和平里", text(row(yesterday, day, 1), R.id.walk_event));
		assertEquals("10:00", text(row(yesterday, day, 1), R.id.time_stamp));
		assertEquals(R.drawable.ic_endpoint_car_start, imageOf(row(yesterday, day, 1), R.id.row_image));
		assertEquals("里程5.3km", text(row(yesterday, day, 2), R.id.car_dist));
		assertEquals("朝阳区三里屯", text(row(yesterday, day, 3), R.id.walk_event));
		assertEquals("10:20", text(row(yesterday, day, 3), R.id.time_stamp));
		assertEquals("11:30", text(row(yesterday, day, 5), R.id.time_stamp));
	}

	@Test
	public void swipingGoesBackADayAndTheHeaderBackToToday() throws Exception {
		TimeLineActivity timeline = openTimeLine(startOnRoad(), daysBack(0));
		TextView subtitle = (TextView) timeline.findViewById(R.id.onroad_subtitle);
		LoopViewPager pager = (LoopViewPager) timeline.findViewById(R.id.pager);
		// The newest day is the last page; the one before it is a day older.
		pager.setCurrentItem(8, true);
		// Runs the main looper one second ahead so the smooth scroll finishes and the page-change
		// callback updates the subtitle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("昨天", subtitle.getText().toString());
		// Yesterday's page fills its adapter only after it is selected, so its trip is awaited
		// before the list is checked.
		waitUntil(() -> adapter(timeline, daysBack(1)).trip != null);
		ListView shown = ((PullToRefreshListView) timeline.pageViews[8].findViewById(R.id.listview)).getRefreshableView();
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter; unwrapping it
		// shows that page 8 shows the same adapter instance that pageMap holds for yesterday.
		assertSame(adapter(timeline, daysBack(1)), ((HeaderViewListAdapter) shown.getAdapter()).getWrappedAdapter());
		assertEquals("10.4", text(row(timeline, daysBack(1), 0), R.id.header_content));

		// The back-to-today button on yesterday's header row brings the pager back to today, as
		// the subtitle then shows.
		row(timeline, daysBack(1), 0).findViewById(R.id.header_backto_today).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("今天", subtitle.getText().toString());
	}

	@Test
	public void tripModeChangeShowsOnTheTimeline() throws Exception {
		long day = daysBack(1);
		// EXTRA_DATE makes the timeline open on yesterday rather than today.
		Intent intent = startOnRoad().putExtra("EXTRA_DATE", day);
		TimeLineActivity timeline = openTimeLine(intent, day);
		// Row 2 is the first trip; tapping its mode image starts the mode dialog for that trip.
		row(timeline, day, 2).findViewById(R.id.row_image).performClick();
		Intent dialogIntent = shadowOf(timeline).getNextStartedActivity();
		UpdateModeDialog dialog = Robolectric.buildActivity(UpdateModeDialog.class, dialogIntent).setup().get();
		// Item 0 is the trip's current mode; item 1 is a different one, which the asserts below
		// show to be Bus.
		tapItem(dialog, 1);
		dialog.findViewById(R.id.ok).performClick();
		// The dialog finishes only after the server update answers, so its result is read only
		// once it is finishing.
		waitUntil(dialog::isFinishing);
		// Separately built activities don't pass results to each other, so the dialog's result is
		// handed to the timeline by hand.
		shadowOf(timeline).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// The change shows on the trip row's sub-image and on the start row's endpoint icon, and
		// the server's copy of trip 0 holds it too.
		assertEquals(R.drawable.ic_bus_blue, imageOf(row(timeline, day, 2), R.id.row_sub_image));
		assertEquals(R.drawable.ic_endpoint_bus_start, imageOf(row(timeline, day, 1), R.id.row_image));
		assertEquals(TravelMode.Bus, serverTrip(day, 0).getTravelMode());
	}

	@Test
	public void addressChangeShowsOnTheTimeline() throws Exception {
		long day = daysBack(1);
		Intent intent = startOnRoad().putExtra("EXTRA_DATE", day);
		TimeLineActivity timeline = openTimeLine(intent, day);
		// The end of the first trip, 超市.
		row(timeline, day, 3).findViewById(R.id.layer_walk).performClick();
		Intent dialogIntent = shadowOf(timeline).getNextStartedActivity();
		UpdateAddrDialog dialog = Robolectric.buildActivity(UpdateAddrDialog.class, dialogIntent).setup().get();
		// Item 0 is the end point's current name; the other candidate places load afterwards, so
		// the wait is for more than one item.
		waitUntil(() -> dialog.items.size() > 1);
		assertEquals("超市", dialog.items.get(0));
		assertEquals("朝阳区三里屯", text(dialog.getWindow().getDecorView(), R.id.tv_addr_detail));

		// The header opens the remark picker; its result comes back to this address dialog, not to
		// the timeline.
		dialog.findViewById(R.id.head_container).performClick();
		Intent remarkIntent = shadowOf(dialog).getNextStartedActivity();
		UpdateAddrDetailDialog remark = Robolectric.buildActivity(UpdateAddrDetailDialog.class, remarkIntent).setup().get();
		tapItem(remark, 1);
		remark.findViewById(R.id.ok).performClick();
		shadowOf(dialog).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		assertEquals("公司附近", text(dialog.getWindow().getDecorView(), R.id.tv_addr_detail));
		// The second candidate's name is taken from the list, so the server check below doesn't
		// depend on which places the server offers.
		String place = (String) dialog.items.get(1);
		tapItem(dialog, 1);
		dialog.findViewById(R.id.ok).performClick();
		waitUntil(dialog::isFinishing);
		shadowOf(timeline).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// Only the end row of the first trip changes; its start row (row 1) keeps its address.
		assertEquals("公司附近", text(row(timeline, day, 3), R.id.walk_event));
		assertEquals("东城区和平里", text(row(timeline, day, 1), R.id.walk_event));
		// Both parts are stored on the server: the picked place as the end address's name and the
		// remark as its detail.
		assertEquals(place, serverTrip(day, 0).getEndAddress().getName());
		assertEquals("公司附近", serverTrip(day, 0).getEndAddress().getDetail());
	}

	@Test
	public void correctionDialogsReportFailuresAndCloseUnchanged() throws Exception {
		// A trip, with an end address, whose ids the server doesn't have.
		DrivingSegment unknown = new DrivingSegment();
		unknown.id = 999;
		unknown.travelMode = TravelMode.Car;
		unknown.endAddress = new SegmentAddress();
		unknown.endAddress.id = 999;
		unknown.endAddress.addressId = "999";
		// The same intent is reused for the address dialog further down, with only its target
		// class changed.
		Intent intent = new Intent(app, UpdateModeDialog.class).putExtra("segment", unknown);

		// The current mode again: no call, nothing changed.
		UpdateModeDialog mode = Robolectric.buildActivity(UpdateModeDialog.class, intent).setup().get();
		tapItem(mode, 0);
		mode.findViewById(R.id.ok).performClick();
		// Choosing the current mode finishes at once, before any wait, since no server call is
		// made.
		assertTrue(mode.isFinishing());
		// The default passed is true, so the assertion holds only if the extra is present and
		// false.
		assertFalse(shadowOf(mode).getResultIntent().getBooleanExtra("is_data_changed", true));
		// A trip the server doesn't know.
		mode = Robolectric.buildActivity(UpdateModeDialog.class, intent).setup().get();
		tapItem(mode, 1);
		mode.findViewById(R.id.ok).performClick();
		waitUntil(mode::isFinishing);
		// The server rejects the unknown trip: the dialog shows a failure toast and still
		// finishes, reporting nothing changed.
		assertEquals("更新状态失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(mode).getResultIntent().getBooleanExtra("is_data_changed", true));

		// is_start_point false makes the dialog edit the trip's end address.
		intent.setClass(app, UpdateAddrDialog.class).putExtra("is_start_point", false);
		UpdateAddrDialog addr = Robolectric.buildActivity(UpdateAddrDialog.class, intent).setup().get();
		// No address details can be found for the unknown id; the dialog reports this in a toast.
		waitUntil(() -> "无法获得地址信息".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing chosen, OK closes the dialog at once and reports no change.
		addr.findViewById(R.id.ok).performClick();
		assertTrue(addr.isFinishing());
		assertFalse(shadowOf(addr).getResultIntent().getBooleanExtra("is_data_changed", true));

		// Built with no intent. OK with no remark chosen shows a toast and keeps the dialog open.
		UpdateAddrDetailDialog remark = Robolectric.buildActivity(UpdateAddrDetailDialog.class).setup().get();
		remark.findViewById(R.id.ok).performClick();
		assertEquals("您还没有选择备注！", ShadowToast.getTextOfLatestToast());
		assertFalse(remark.isFinishing());
	}

	/**
	 * Depth-first search of the view tree for a CheckedTextView whose text equals the label;
	 * children are checked in order, the first match is returned, and null if there is none.
	 */
	private static CheckedTextView reason(View root, String label) {
		if (root instanceof CheckedTextView && label.equals(((CheckedTextView) root).getText().toString())) {
			return (CheckedTextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				CheckedTextView found = reason(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void feedbackIsSent() throws Exception {
		OnRoadFeedbackActivity feedback = Robolectric.buildActivity(OnRoadFeedbackActivity.class).setup().get();
		View root = feedback.getWindow().getDecorView();
		// Sending with no reason and no text is refused with a toast and the screen stays open.
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("您还没有任何反馈！", ShadowToast.getTextOfLatestToast());

		reason(root, "偶尔没有").performClick();
		// A second tap clears the reason again, so only the mileage reason is left, as the
		// singleton set below shows.
		reason(root, "偶尔没有").performClick();
		reason(root, "行驶里程有误").performClick();
		assertTrue(reason(root, "行驶里程有误").isChecked());
		((EditText) feedback.findViewById(R.id.edt_content)).setText("多算了两公里");
		// The count before sending is the index of the new entry, even when earlier tests have
		// already sent feedback to the same server.
		int sent = server.getOnRoadFeedback().size();
		feedback.findViewById(R.id.btn_send).performClick();
		waitUntil(feedback::isFinishing);

		assertEquals("反馈成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
		FeedbackData data = server.getOnRoadFeedback().get(sent);
		assertEquals(java.util.Collections.singleton(FeedbackReason.ERROR_DATA_DISTANCE), data.reasons);
		assertEquals("多算了两公里", data.text);
		// The activity was built without an intent, and the sent feedback carries event key 0.
		assertEquals(0, data.eventKey);
	}
}
