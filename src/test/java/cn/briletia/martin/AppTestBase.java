package cn.briletia.martin;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.briletia.server.StandInServer;

/**
 * Runs each test as the app runs on a device, against the stand-in server, which starts once for
 * all tests and stays up (each test gets a new app, so a new session and an empty server-side
 * user).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	static {
		try {
			server = StandInServer.start(0, 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		pointAtServer();
	}

	/**
	 * Each Robolectric sandbox (another graphics mode, say) loads these classes anew and starts its
	 * own server, so each test points the app at the server of its own sandbox.
	 */
	@Before
	public void pointAtOwnServer() {
		pointAtServer();
	}

	private static void pointAtServer() {
		System.setProperty("martin.server.port", "" + server.getThriftPort());
		System.setProperty("martin.http.base", "http://localhost:" + server.getHttpPort());
	}

	/** Lets the main looper and the task threads run until the condition holds (10 s at most). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the task has delivered its result on the main thread. */
	protected static void waitFor(final AsyncTask task) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return task.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}
}
