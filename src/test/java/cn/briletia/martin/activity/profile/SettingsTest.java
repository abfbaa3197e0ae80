/*
 * Robolectric tests of the More and Other screens. The settings test logs in with LoginTask,
 * selects a city and fetches messages before building the More screen, then waits for the global
 * config to load. After each switch or date change it polls serverConfig until the server holds
 * the new value, so both the local preference and the server sync are checked. The feedback test
 * finds its submission among the server's stored feedback, and the update check asserts the
 * download link that confirming the update dialog opens.
 */
package cn.briletia.martin.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import cn.briletia.common.location.CityManager;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.FetchMessagesTask;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.Feedback;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.LoginTask;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.util.ProfileHolder;

/** J17: the More screen's settings, feedback and the update check. */
public class SettingsTest extends AppTestBase {

	/** The settings that the server holds for this app's user. */
	private static AppConfig serverConfig() throws Exception {
		// Needs a logged-in session, since the session id is sent with the query. It is called
		// again on each poll, so every check sees the server's current value.
		return ServiceFactory.getVehicleClient().queryGlobalConfig(
				ProfileHolder.getInstance().getSessionId(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void moreScreenSavesSwitchesAndLicenceDate() throws Exception {
		final android.app.Application app = RuntimeEnvironment.getApplication();
		waitFor(new LoginTask(app, "13900139000", "654321").execute());
		CityManager cities = CityManager.getInstance(app);
		cities.setSelectedCity(cities.getCityDatabase().getCity(1));
		PrefUtil.putLong(app, "PREF_ONROAD_SERVICE_START_TIME", System.currentTimeMillis());
		// Messages are fetched before the screen is built, so the unread count shows the four
		// unread messages at once.
		waitFor(new FetchMessagesTask(app).execute());
		MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Switch states are only checked once the global config is loaded.
				return GlobalConfigManager.getInstance(app).getConfig() != null;
			}
		});

		assertEquals("4条未读", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());

		screen.findViewById(R.id.push).performClick();
		// One click on the row turns push off, both on the checkbox and in the stored preference.
		assertFalse(((CheckBox) screen.findViewById(R.id.push_check)).isChecked());
		assertFalse(PrefUtil.isPushAllowed(screen));

		// The device's setting (on by default) wins over the server's and is sent back to it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverConfig().onroadPushDaily;
			}
		});
		assertTrue(screen.findViewById(R.id.onroad_push_dialy).isEnabled());
		screen.findViewById(R.id.onroad_push_dialy).performClick();
		// The default passed is true, so this holds only if false was actually stored.
		assertFalse(PrefUtil.getBooleanOrDefault(screen, "onroad_push_dialy", true));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !serverConfig().onroadPushDaily;
			}
		});

		// The row opens a date picker, which is the latest dialog right after the click.
		screen.findViewById(R.id.depute).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2010, Calendar.MAY, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's handler run on the main looper before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5月6日", ((TextView) screen.findViewById(R.id.points_text)).getText().toString());
		final Calendar day = Calendar.getInstance();
		// clear() zeroes the time fields, so the millis are the start of 6 May 2010 in the default
		// zone, the value the server is expected to hold.
		day.clear();
		day.set(2010, Calendar.MAY, 6);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverConfig().licenseDate == day.getTimeInMillis();
			}
		});
	}

	@Test
	public void feedbackIsSentFromTheOtherScreen() throws Exception {
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		other.findViewById(R.id.feedback).performClick();
		Intent next = shadowOf(other).getNextStartedActivity();
		final FeedbackActivity feedback = (FeedbackActivity) Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();

		((EditText) feedback.findViewById(R.id.content)).setText("好用");
		((EditText) feedback.findViewById(R.id.contact)).setText("13700000000");
		feedback.findViewById(R.id.submit).performClick();
		// "好用" is only two characters, below the four-character minimum, so the screen refuses it
		// with a toast and stays open.
		assertEquals("请至少输入4个字", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the text unique, so the loop below finds this submission and not one from
		// an earlier run.
		final String text = "路况提醒很有用" + System.nanoTime();
		((EditText) feedback.findViewById(R.id.content)).setText(text);
		feedback.findViewById(R.id.submit).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		boolean sent = false;
		for (Feedback f : server.getFeedback()) {
			// The loop doesn't stop at a match; |= keeps sent true once any entry has this text
			// and contact.
			sent |= text.equals(f.contents) && "13700000000".equals(f.contacts);
		}
		assertTrue(sent);
	}

	@Test
	public void updateCheckReportsTheNewerVersion() throws Exception {
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		other.findViewById(R.id.upgrade).performClick();
		// Reuses AccountTest's wait for a dialog by title; confirming the update dialog opens the
		// download link.
		AccountTest.dialog("有新版本啦").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The expected link is on the server's own HTTP port, and it must equal the data of the
		// next activity the application starts.
		assertEquals(Uri.parse("http://localhost:" + server.getHttpPort() + "/download/martin-2.0.0.apk"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}
}
