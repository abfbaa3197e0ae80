package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

/** J6 and J7: a vehicle's violations list, its filter and read state, and a violation's details. */
public class VehicleViolationsTest extends AppTestBase {

	private String session;

	/** The seed's plate with violations 1-5 (3 unhandled), as a vehicle of this test's user. */
	private VehicleInfo addVehicle() throws Exception {
		session = ProfileHolder.getInstance().getSessionId(RuntimeEnvironment.getApplication());
		VehicleInfo v = new VehicleInfo();
		v.setLicensePlate("京A12345");
		v.setEngineNumber("612345");
		v.addCityId(1);
		return ServiceFactory.getVehicleClient().addVehicle(session, v);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount();
	}

	/** Waits, with the clock moving on, until the list's latest page has loaded and shows. */
	private static void waitForPage(final VehicleViolations screen) throws Exception {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return screen.listController.getCurrentTask().getStatus() == AsyncTask.Status.FINISHED;
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void listPagesFiltersAndMarksRead() throws Exception {
		VehicleInfo info = addVehicle();
		final VehicleViolations screen = Robolectric.buildActivity(VehicleViolations.class,
				new Intent().putExtra("extra_vehicle_id", info.getId())).setup().get();
		final ListView list = (ListView) screen.listView.getRefreshableView();
		waitForPage(screen);
		assertEquals(5, rows(list));

		// Scrolled to its end the list asks for the next page, which adds nothing.
		screen.listController.onScroll(list, 0, 5, 5);
		assertEquals(1, ((ViolationQueryTask) screen.listController.getCurrentTask()).request.getPage());
		waitForPage(screen);
		assertEquals(5, rows(list));

		// Filter: unhandled.
		screen.findViewById(R.id.filter).performClick();
		Intent filterIntent = shadowOf(screen).getNextStartedActivity();
		FilterDialog filter = Robolectric.buildActivity(FilterDialog.class, filterIntent).setup().get();
		ListView choices = (ListView) filter.findViewById(android.R.id.list);
		choices.performItemClick(null, 1, 0);
		shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitForPage(screen);
		assertEquals(3, rows(list));
		shadowOf(list).populateItems();
		assertEquals("违反禁止标线指示", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
		// The row's second line is the fine.
		assertEquals("100", ((TextView) list.getChildAt(1).findViewById(R.id.address)).getText().toString());

		// A row opens its details and its read state reaches the server.
		Violation first = (Violation) list.getAdapter().getItem(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(first.getId(), ((Violation) details.getSerializableExtra("extra_violation")).getId());
		waitUntil(() -> server.getReadViolationIds(session).contains(first.getId()));
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.unread).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.unread).getVisibility());

		// Mark all read, after the confirmation.
		screen.findViewById(R.id.read).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.getReadViolationIds(session).size() == 5);
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5)), server.getReadViolationIds(session));
		shadowOf(list).populateItems();
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.unread).getVisibility());
	}

	@Test
	public void violationOpenedByIdShowsItsDetails() throws Exception {
		addVehicle();
		final ViolationDetails details = Robolectric.buildActivity(ViolationDetails.class,
				new Intent().putExtra("extra_violation_id", 1)).setup().get();
		final TextView fine = (TextView) details.findViewById(R.id.fine);
		waitUntil(() -> fine.getText().length() > 0);
		assertEquals("200（元/人民币）", fine.getText().toString());
		assertEquals("6分", ((TextView) details.findViewById(R.id.deduction)).getText().toString());
		assertEquals("驾驶机动车违反道路交通信号灯通行", ((TextView) details.findViewById(R.id.content)).getText().toString());
		assertEquals("未处理", ((TextView) details.findViewById(R.id.status)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.address)).getText().length() > 0);
		assertTrue(((TextView) details.findViewById(R.id.time)).getText().toString().contains(":31"));
	}
}
