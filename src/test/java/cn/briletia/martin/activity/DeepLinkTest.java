/*
 * Checks through Robolectric that VIEW intents of the app's link scheme resolve to
 * RedirectActivity, which finishes at once and either starts the screen named by the link's host,
 * with the query value copied into a typed extra, or shows a toast and starts nothing. The two
 * open helpers are the shared path: they resolve the intent against the manifest, run the
 * redirect, and pop whatever it started. The second test follows the help button into the web page
 * screen. There it drives the WebViewClient by hand and replays an intercepted link through the
 * same helpers.
 */
package cn.briletia.martin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.onroad.OnRoadFeedbackActivity;
import cn.briletia.martin.activity.onroad.OnRoadStartPage;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.PrefUtil;
import cn.briletia.martin.widget.LoadingDialog;

/** J19: deep links open their screens; the help page opens and routes the app's own links. */
public class DeepLinkTest extends AppTestBase {

	/** Opens the link as the system does and returns the screen that it starts, or null. */
	private static Intent open(String link) {
		// Uri.parse keeps scheme, host and query, so the redirect gets the link as another app
		// would send it.
		return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	private static Intent open(Intent view) {
		// Resolving through the package manager tests the manifest's intent filter; a link it
		// doesn't match resolves to null and fails here with a NullPointerException.
		assertEquals(RedirectActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, view).setup().get();
		// The redirect must finish during setup, so it never stays on the back stack.
		assertTrue(redirect.isFinishing());
		// getNextStartedActivity pops the shadow's queue and gives null when nothing was started,
		// which the unknown-link cases rely on.
		return shadowOf(redirect).getNextStartedActivity();
	}

	/**
	 * Beyond open, this fails with a NullPointerException when the link started nothing.
	 */
	private static Intent opens(String link, Class<?> screen) {
		Intent i = open(link);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void eachHostOpensItsScreen() {
		// Each query value is parsed into a typed extra; the default 0 would show if the key or
		// the parse were lost.
		assertEquals(3, opens("bd-martin://violation?violation_id=3", ViolationDetails.class).getIntExtra("extra_violation_id", 0));
		assertEquals(7, opens("bd-martin://violation_list?vehicle_id=7", VehicleViolations.class).getIntExtra("extra_vehicle_id", 0));
		assertEquals(5, opens("bd-martin://checkpoint?check_point_id=5", CheckPointDetails.class).getIntExtra("extra_check_point_id", 0));
		assertEquals("week", opens("bd-martin://frequent_checkpoints?type=week", CheckPointActivity.class).getStringExtra("extra_cp_mode"));
		// One host writes this preference true and the other writes it false, so the pair of
		// checks covers both branches.
		assertTrue(PrefUtil.getBooleanPref(RuntimeEnvironment.getApplication(), "extra_cp_status"));
		opens("bd-martin://new_checkpoints", CheckPointActivity.class);
		assertFalse(PrefUtil.getBooleanPref(RuntimeEnvironment.getApplication(), "extra_cp_status"));
		Intent main = opens("bd-martin://mainpage", ButterflyActivity.class);
		// Exact equality means CLEAR_TOP is the only flag here, while the message list intent is
		// checked by mask and may carry others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue((opens("bd-martin://message_list", MessageBox.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals(123L, opens("bd-martin://onroad_timeline?time=123", OnRoadStartPage.class).getLongExtra("EXTRA_DATE", 0));
		assertTrue(opens("bd-martin://onroad_day_list", OnRoadStartPage.class).getBooleanExtra("EXTRA_REDIRECT_TIMEQUEUE", false));

		// A host or an id that this version doesn't know asks for an upgrade.
		for (String link : new String[] { "bd-martin://coupon?id=1", "bd-martin://violation?violation_id=x" }) {
			// Cleared so a toast from the previous iteration can't satisfy the check.
			ShadowToast.reset();
			assertNull(open(link));
			assertEquals("您当前版本不支持此连接，请升级至最新版本", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void helpPageOpensAndRoutesAppLinks() {
		OnRoadStartPage start = Robolectric.buildActivity(OnRoadStartPage.class).setup().get();
		start.findViewById(R.id.help).performClick();
		Intent page = shadowOf(start).getNextStartedActivity();
		// Help may start other activities first; the loop skips them and throws a
		// NullPointerException if no WebViewActivity was started.
		while (!WebViewActivity.class.getName().equals(page.getComponent().getClassName())) {
			page = shadowOf(start).getNextStartedActivity();
		}
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("帮助", ((TextView) web.findViewById(R.id.title)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.web);
		assertEquals("http://short.example/7i", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();

		// The page shows the loading dialog until it has loaded; back_exit=true makes back close it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		// The client's callbacks are called directly because the shadow WebView loads nothing;
		// back_exit rides on the URL passed here.
		client.onPageStarted(view, "http://short.example/7i?back_exit=true", null);
		client.onPageFinished(view, "http://short.example/7i?back_exit=true");
		// 1100 ms of idle lets any delayed dismissal of the dialog run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(loading.isShowing());
		web.findViewById(R.id.feedback).performClick();
		assertEquals(OnRoadFeedbackActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// A link of the app's own scheme in the page opens the app's screen.
		assertTrue(client.shouldOverrideUrlLoading(view, "bd-martin://message_list"));
		// Returning true keeps the WebView from loading the link; the activity instead starts an
		// intent with the link as its data, which is then replayed through the redirect.
		Intent link = shadowOf(web).getNextStartedActivity();
		assertEquals("bd-martin://message_list", link.getDataString());
		assertEquals(MessageBox.class.getName(), open(link).getComponent().getClassName());

		// Even with history to step back through, back finishes the screen.
		shadowOf(view).setCanGoBack(true);
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
