package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.drivinglicense.ResultStatus;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.drivinglicense.Violation;
import cn.briletia.martin.drivinglicense.ViolationList;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.ProfileHolder;

/**
 * J6 and J7: a vehicle's violations list, its filter and read state, its verify-code crawl, and a
 * violation's details.
 */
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
		// The list comes once the vehicle has loaded.
		waitUntil(() -> screen.listView != null);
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

		// The fifth answer in a row that asks to try again ends the retries with the load error.
		ViolationList again = new ViolationList();
		again.status = ResultStatus.TRY_AGAIN;
		for (int i = 0; i < 5; i++) {
			screen.handleQueryResult(again);
		}
		assertEquals("数据加载错误，下拉刷新", ((TextView) screen.findViewById(R.id.empty)).getText().toString());
	}

	/** Waits until the list's first row is a verify row that takes a code, and gives it. */
	private static View verifyRow(final ListView list) throws Exception {
		waitUntil(() -> {
			shadowOf(list).populateItems();
			View ok = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.btn_ok);
			return ok != null && ok.isEnabled();
		});
		return list.getChildAt(0);
	}

	@Test
	public void newVehicleInACityWithAVerifyCodeIsCrawled() throws Exception {
		// The config sync fetches the crawler plug-in.
		final boolean[] synced = { false };
		GlobalConfigManager.getInstance(RuntimeEnvironment.getApplication()).refresh(true, () -> synced[0] = true);
		waitUntil(() -> synced[0]);

		// A 北京 vehicle that only 北京's site has violations for.
		final AddVehicle form = Robolectric.buildActivity(AddVehicle.class, new Intent()).setup().get();
		waitUntil(() -> ((TextView) form.findViewById(R.id.license_plate_label)).getText().toString().contains("["));
		form.findViewById(R.id.add_city).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("extra_result_city", CityManager.getInstance(form).getCityDatabase().getCity(1)));
		((TextView) form.findViewById(R.id.license_plate_text)).setText("A24680");
		((TextView) form.findViewById(R.id.engine_text)).setText("246801");
		form.findViewById(R.id.save).performClick();
		waitUntil(() -> form.isFinishing());
		final VehicleViolations screen = Robolectric.buildActivity(VehicleViolations.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		// The list comes once the vehicle has loaded.
		waitUntil(() -> screen.listView != null);
		final ListView list = (ListView) screen.listView.getRefreshableView();

		// The verify row shows the site's image; a wrong code is refused and a new image fetched.
		View row = verifyRow(list);
		assertEquals("请输入验证码", ((TextView) row.findViewById(R.id.tips)).getText().toString());
		assertEquals(60, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
		final String first = server.getVerifyCode("京A24680");
		((EditText) row.findViewById(R.id.verify_code)).setText(first + "0");
		row.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "验证码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		row = verifyRow(list);
		assertNotEquals(first, server.getVerifyCode("京A24680"));
		// The row was bound again and again: only its latest record's watcher is on the field.
		assertEquals(1, shadowOf((EditText) row.findViewById(R.id.verify_code)).getWatchers().size());

		// The site can't be read: the crawl fails, and so does the new image; the row asks for a
		// refresh, which brings a new image once the site is back.
		System.setProperty("martin.http.base", "http://localhost:1");
		((EditText) row.findViewById(R.id.verify_code)).setText(server.getVerifyCode("京A24680"));
		row.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "查询失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		row = verifyRow(list);
		assertEquals("验证码获取出错，请点击刷新", ((TextView) row.findViewById(R.id.tips)).getText().toString());
		System.setProperty("martin.http.base", "http://localhost:" + server.getHttpPort());
		row.findViewById(R.id.image).performClick();
		row = verifyRow(list);

		// The right code: the row goes, the crawl result reaches the server and the list shows it.
		((EditText) row.findViewById(R.id.verify_code)).setText(server.getVerifyCode("京A24680"));
		row.findViewById(R.id.btn_ok).performClick();
		waitForPage(screen);
		assertEquals(2, rows(list));
		assertEquals("违法停车", ((Violation) list.getAdapter().getItem(0)).getName());
		assertEquals("闯红灯", ((Violation) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void leavingWhileAVerifyCodeIsAskedEndsTheQuery() throws Exception {
		final boolean[] synced = { false };
		GlobalConfigManager.getInstance(RuntimeEnvironment.getApplication()).refresh(true, () -> synced[0] = true);
		waitUntil(() -> synced[0]);
		VehicleInfo info = addVehicle();
		ActivityController<VehicleViolations> controller = Robolectric.buildActivity(VehicleViolations.class,
				new Intent().putExtra("extra_vehicle_id", info.getId()).putExtra("extra_fake_verify_header", true)).setup();
		final VehicleViolations screen = controller.get();
		waitUntil(() -> screen.listView != null);
		verifyRow((ListView) screen.listView.getRefreshableView());
		controller.pause().stop().destroy();
		waitUntil(() -> screen.listController.getCurrentTask().getStatus() == AsyncTask.Status.FINISHED);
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

		// Violation 5 has neither a fine nor a deduction.
		final ViolationDetails unknown = Robolectric.buildActivity(ViolationDetails.class,
				new Intent().putExtra("extra_violation_id", 5)).setup().get();
		final TextView deduction = (TextView) unknown.findViewById(R.id.deduction);
		waitUntil(() -> deduction.getText().length() > 0);
		assertEquals("未知", deduction.getText().toString());
	}
}
