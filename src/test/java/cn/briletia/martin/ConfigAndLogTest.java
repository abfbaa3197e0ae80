/*
 * Covers two things: the global config fetch and the usage log of page views. The first test
 * forces a config refresh and waits for its listener. It then checks that the config JSON is saved
 * in preferences and that each image it names is in the file cache. It also checks that the local
 * daily on-road push is sent back to the server and that the next splash shows the cached ad
 * image. The second test drives the main screen's lifecycle and counts the HOME records that the
 * server has received, expecting a batch of three and then the remainder on destroy.
 */
package cn.briletia.martin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.activity.SplashActivity;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.GlobalConfigManager;
import cn.briletia.martin.util.ProfileHolder;
import cn.briletia.martin.util.RefreshListener;

/**
 * The global config with its images, and the usage log (J20).
 */
public class ConfigAndLogTest extends AppTestBase {
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	@Test
	public void configFetchStoresTheConfigAndItsImagesWhichTheSplashShows() throws Exception {
		// A one-element array lets the anonymous listener below set the flag, because a captured
		// local must be effectively final. The wait that follows reads the same slot.
		final boolean[] done = { false };
		GlobalConfigManager manager = GlobalConfigManager.getInstance(app);
		manager.refresh(true, new RefreshListener() {
			public void onRefreshed() {
				done[0] = true;
			}
		});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});

		// Read only after the listener ran, so the config holds the fetched values and not
		// whatever was loaded before.
		AppConfig config = manager.getConfig();
		assertNotNull(PreferenceStore.getInstance(app).getString("key_global_config"));
		FileCache cache = FileCache.getInstance();
		assertNotNull(cache.getFile(config.getLaunchImage().getImageUrl()));
		assertNotNull(cache.getFile(config.getSplashConfig().getImageUrl()));
		assertNotNull(cache.getFile(config.getAdConfig().getAltImageUrl()));
		assertNotNull(manager.getLogoFile());
		assertNotNull(manager.getAdBitmap(app, 0));
		assertTrue(manager.getBackgroundDrawable() instanceof BitmapDrawable);
		// The local daily on-road push (on by default) wins over the server's and is sent back.
		assertTrue(config.onroadPushDaily);
		// The session id is read once outside the callable, and the callable asks the server for
		// its stored copy of the config. The wait ends only when that copy has the daily push
		// turned on, which shows that the client posted its own value.
		final String session = ProfileHolder.getInstance().loadSessionId(app);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ServiceFactory.getVehicleClient().queryGlobalConfig(session).onroadPushDaily;
			}
		});

		// The next splash shows the cached splash image.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Advances the main looper's clock by one second so that work the splash posted with a
		// delay has run before its views are checked.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, splash.get().findViewById(R.id.advert).getVisibility());
		assertNotNull(((ImageView) splash.get().findViewById(R.id.ad_image)).getDrawable());
	}

	/**
	 * Counts the HOME records with a time at or after start, so records left by earlier tests are
	 * ignored. An item that is not already a JSON object is wrapped in braces first, so
	 * "time":5,"name":"HOME" parses as {"time":5,"name":"HOME"}.
	 */
	private int homeViewsSince(long start) throws Exception {
		int count = 0;
		for (String item : server.getLogItems()) {
			JSONObject record = new JSONObject(item.startsWith("{") ? item : "{" + item + "}");
			if (record.getLong("time") >= start && "HOME".equals(record.getString("name")))
				count++;
		}
		return count;
	}

	@Test
	public void pageViewsArePostedInBatchesOfThreeAndTheRestOnClose() throws Exception {
		// Taken before the activity is built, so the view logged by its first resume is counted.
		final long start = System.currentTimeMillis();
		ActivityController<ButterflyActivity> main = Robolectric.buildActivity(ButterflyActivity.class).setup();
		// Setup resumes once and this pause and resume adds a second view. After 300 ms none have
		// been posted, so two views stay buffered.
		main.pause().resume();
		Thread.sleep(300);
		assertEquals(0, homeViewsSince(start));
		// The third view fills a batch, so the wait below expects exactly 3 records.
		main.pause().resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return homeViewsSince(start) == 3;
			}
		});
		// A fourth resume, then the close path. The one view left over is posted on destroy, which
		// brings the count to 4.
		main.pause().resume().pause().stop().destroy();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return homeViewsSince(start) == 4;
			}
		});
	}
}
