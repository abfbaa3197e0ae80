/*
 * Tests the main screen's paged layout. The start helper selects a city by id and then builds the
 * activity, so its first refresh loads that city. The text helpers read a page item's first
 * TextView, and the waits poll them until the fragments are attached. The alert helpers read
 * Robolectric's list of shown dialogs from a given index, so dialogs already seen can be skipped.
 * The tap helper consumes the next started intent, so each check sees the screen opened by its own
 * click.
 */
package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.LocationService;
import cn.briletia.martin.activity.AddVehicle;
import cn.briletia.martin.activity.CheckPointActivity;
import cn.briletia.martin.activity.NearbyActivity;
import cn.briletia.martin.activity.VehicleViolations;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.butterfly.ButterflyLayout;
import cn.briletia.martin.activity.onroad.OnRoadStartPage;
import cn.briletia.martin.activity.profile.MoreActivity;
import cn.briletia.martin.data.Vehicle;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.LoginTask;
import cn.briletia.martin.util.ProfileHolder;

/**
 * The main screen (J2): what its refresh shows and where its taps lead.
 */
public class MainScreenTest extends AppTestBase {
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	/**
	 * The city must be chosen before the activity is built. In these tests id 1 shows "北京" and id
	 * 2 shows "上海" on the weather page.
	 */
	private ButterflyActivity start(int cityId) throws Exception {
		CityManager cities = CityManager.getInstance(app);
		cities.setSelectedCity(cities.getCityDatabase().getCity(cityId));
		return Robolectric.buildActivity(ButterflyActivity.class).setup().get();
	}

	/** The text a page item shows (-1: the page's whole frame), once its fragment is in. */
	private static String text(ButterflyActivity main, int page, int index) {
		// getFrame returns null until the page's fragment is in, so callers get null rather than
		// an exception while the first refresh is still running.
		ViewGroup frame = ((ButterflyLayout) main.findViewById(R.id.butterfly)).getFrame(page, index);
		return frame == null ? null : text(frame);
	}

	/**
	 * Depth-first search that returns the first TextView's text. Once a text is found, the
	 * conditional stops the recursion into later children. A view that is neither a TextView nor a
	 * ViewGroup yields null.
	 */
	private static String text(View view) {
		if (view instanceof TextView)
			return "" + ((TextView) view).getText();
		String text = null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text = text != null ? text : text(((ViewGroup) view).getChildAt(i));
		return text;
	}

	private static Callable<Boolean> shows(ButterflyActivity main, int page, int index, String part) {
		// The null check comes first because text is evaluated again for contains, and the frame
		// may still be missing on an early poll.
		return () -> text(main, page, index) != null && text(main, page, index).contains(part);
	}

	/**
	 * Returns the titles of the dialogs shown from index first onward. Passing the size of an
	 * earlier list skips the dialogs already counted. Each dialog from there must be an
	 * AlertDialog, or the cast fails.
	 */
	private static List<String> alertTitlesFrom(int first) {
		List<String> titles = new ArrayList<String>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = first; i < dialogs.size(); i++)
			titles.add("" + shadowOf((AlertDialog) dialogs.get(i)).getTitle());
		return titles;
	}

	private static String tap(Activity from, View view) {
		view.performClick();
		// getNextStartedActivity removes the intent from the queue, so an intent left unread by an
		// earlier tap would be returned here instead.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void refreshShowsVehiclesInfosAlertsAndBadgeAndTapsOpenTheirScreens() throws Exception {
		// Logging in before the screen starts makes its refresh load the account's vehicles and
		// the Beijing alerts.
		LoginTask login = new LoginTask(app, "13800138000", "123456");
		login.setShowDialog(false);
		waitFor(login.execute());
		final ButterflyActivity main = start(1);

		waitUntil(shows(main, 1, 0, "3条违章"));
		// The unhandled violations, their fine and points; the city's weather and limit today.
		assertTrue(text(main, 1, 0), text(main, 1, 0).contains("3条违章\n罚款500元 扣12分"));
		// Expects three lines on the weather page: the city, a temperature in ℃, and today's
		// traffic limit.
		assertTrue(text(main, 3, -1), text(main, 3, -1).matches("北京\n.*℃\n今日.*限行.*"));
		// The update offer and both alerts of Beijing come up as dialogs; an alert muted stays away
		// on the next refresh.
		List<String> titles = alertTitlesFrom(0);
		assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("有新版本啦", "上路功能上线", "北京限行调整")));
		// This index also points into the shown dialogs, because the titles were collected from
		// index 0.
		int muted = titles.indexOf("北京限行调整");
		((AlertDialog) ShadowDialog.getShownDialogs().get(muted)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		View refresh = main.findViewById(R.id.refresh);
		refresh.performClick();
		// The refresh button's animation is cleared when the refresh ends, so its absence marks
		// the moment to look for new dialogs.
		waitUntil(() -> refresh.getAnimation() == null);
		// Only dialogs shown since the first refresh are counted. The update offer and the muted
		// alert must not appear again.
		assertEquals("[上路功能上线]", alertTitlesFrom(titles.size()).toString());
		// The messages fetched on start count as unread.
		TextView badge = (TextView) main.findViewById(R.id.new_events);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && "4".equals("" + badge.getText()));

		ButterflyLayout pages = (ButterflyLayout) main.findViewById(R.id.butterfly);
		// The first vehicle's frame opens its violations, with that vehicle passed as a
		// serializable extra.
		pages.getFrame(1, 0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VehicleViolations.class.getName(), intent.getComponent().getClassName());
		assertEquals("京A12345", ((Vehicle) intent.getSerializableExtra("extra_vehicle")).getLicensePlate());
		// Index -1 taps a page's whole frame: page 0 opens the check points and page 2 opens the
		// add-vehicle screen.
		assertEquals(CheckPointActivity.class.getName(), tap(main, pages.getFrame(0, -1)));
		assertEquals(AddVehicle.class.getName(), tap(main, pages.getFrame(2, -1)));
	}

	@Test
	public void withoutVehiclesTheVehiclePageAddsOneAndTheBarOpensItsScreens() throws Exception {
		// No login here, so the vehicle page has no vehicles and shows only its add prompt.
		ButterflyActivity main = start(2);
		waitUntil(shows(main, 1, -1, "添加"));
		ButterflyLayout pages = (ButterflyLayout) main.findViewById(R.id.butterfly);
		pages.getFrame(1, -1).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(AddVehicle.class.getName(), add.getComponent().getClassName());
		assertEquals(OnRoadStartPage.class.getName(), tap(main, main.findViewById(R.id.rec)));
		assertEquals(MoreActivity.class.getName(), tap(main, main.findViewById(R.id.more)));
		assertEquals(NearbyActivity.class.getName(), tap(main, main.findViewById(R.id.nearby)));

		// Vehicles saved by AddVehicle show once it returns; a tap beside the pages opens the next.
		for (String plate : new String[] { "沪A67890", "沪B12345" }) {
			VehicleInfo car = new VehicleInfo();
			car.licensePlate = plate;
			car.engineNumber = "123456";
			car.cityIds.add(2);
			ServiceFactory.getVehicleClient().addVehicle(ProfileHolder.getInstance().loadSessionId(app), car);
		}
		// Returning RESULT_OK for the add intent makes the screen reload. It then shows two
		// vehicle frames, with the fine on the first one.
		shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
		waitUntil(() -> text(main, 1, 1) != null && text(main, 1, 0).contains("罚款"));
		// A tap on the scroll view beside the pages moves to the next vehicle. Afterwards the fine
		// is shown in the second frame and no longer in the first.
		main.findViewById(R.id.butterfly_srollview).performClick();
		waitUntil(() -> text(main, 1, 1) != null && text(main, 1, 1).contains("罚款"));
		assertFalse(text(main, 1, 0), text(main, 1, 0).contains("罚款"));
	}

	@Test
	public void aFixInAnotherCityOffersTheSwitchAndThePagesFollowIt() throws Exception {
		// Shanghai is selected first, so a location fix in Beijing counts as another city.
		ButterflyActivity main = start(2);
		waitUntil(shows(main, 3, -1, "上海\n"));
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		// Sends the location fix straight to the location service's listener, without going
		// through a location provider.
		LocationService.getInstance(app).onLocationChanged(fix);
		// The offer, among the alerts that the refresh may bring up too.
		waitUntil(() -> switchOffer() != null);
		AlertDialog offer = switchOffer();
		assertTrue("" + shadowOf(offer).getMessage(), ("" + shadowOf(offer).getMessage()).contains("[北京]"));
		// Accepting the offer switches the city, and the weather page then follows it to Beijing.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(shows(main, 3, -1, "北京\n"));
	}

	/**
	 * Returns the first dialog that is still showing and offers to switch to the located city, or
	 * null while none has come up yet. Every shown dialog is cast to AlertDialog.
	 */
	private static AlertDialog switchOffer() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && ("" + shadowOf((AlertDialog) d).getMessage()).contains("是否切换到定位城市"))
				return (AlertDialog) d;
		return null;
	}
}
