package cn.briletia.martin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.file.DownloadCallback;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.onroad.TimeLineActivity;
import cn.briletia.martin.activity.profile.LoginActivity;
import cn.briletia.martin.activity.profile.MoreActivity;
import cn.briletia.martin.log.LogManager;

/** Files fetched into the app's cache, and page views posted to the usage log in batches. */
public class FilesAndUsageLogTest extends AppTestBase {

	@Test
	public void imageFetchedIntoCache() throws Exception {
		String base = System.getProperty("martin.http.base");
		final File[] fetched = new File[2];
		DownloadCallback callback = new DownloadCallback() {
			public void onDownloadFinished(String url, File file) {
				fetched[url.endsWith(".png") ? 0 : 1] = file;
			}
		};
		FileCache cache = FileCache.getInstance();
		assertNull(cache.getFile(base + "/images/t_data_splash.png"));
		cache.fetchFile(base + "/images/t_data_splash.png", callback);
		assertEquals(fetched[0], cache.getFile(base + "/images/t_data_splash.png"));
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(fetched[0]);
		in.read(head);
		in.close();
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
		// A URL the server does not have leaves nothing in the cache.
		cache.fetchFile(base + "/images/missing.gif", callback);
		assertNull(fetched[1]);
		assertNull(cache.getFile(base + "/images/missing.gif"));
	}

	@Test
	public void pageViewsReachServerInBatchesOfThree() throws Exception {
		final String tag = "t-data-" + System.nanoTime();
		LogManager log = LogManager.getInstance(RuntimeEnvironment.getApplication());
		log.logPageView(ButterflyActivity.class, tag);
		log.logPageView(LoginActivity.class, tag);
		log.logPageView(MoreActivity.class, tag);
		Thread.sleep(300);
		assertTrue(items(tag).isEmpty());
		log.logPageView(TimeLineActivity.class, tag);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(tag).size() == 3;
			}
		});
		List<String> names = new ArrayList<String>();
		for (String item : items(tag)) {
			names.add(item.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1"));
		}
		assertEquals(Arrays.asList("HOME", "MORE", "TIMELINE"), names);
	}

	private static List<String> items(String tag) {
		List<String> mine = new ArrayList<String>();
		for (String item : server.getLogItems()) {
			if (item.contains(tag)) {
				mine.add(item);
			}
		}
		return mine;
	}
}
