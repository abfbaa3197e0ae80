/*
 * Tests the run path of the server tasks against the test server: session creation, relogin after
 * an AuthException, periodic skipping and parallel groups. run() executes a task, waits for it and
 * returns its result code, where 1 means success. The tests share ProfileHolder's stored session
 * and login, and the server's account state. A login of the same account from a fresh session ends
 * the app's session.
 */
package cn.briletia.martin.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.briletia.common.task.Task;
import cn.briletia.common.util.HashUtils;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.martin.AppTestBase;
import cn.briletia.martin.activity.FetchMessagesTask;
import cn.briletia.martin.activity.MessageDatabase;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.drivinglicense.NearbyPoiFilter;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.drivinglicense.UserInfo;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.util.ProfileHolder;

/**
 * The run path of the server tasks: session, relogin, periodic and parallel runs.
 */
public class SessionTasksTest extends AppTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ProfileHolder profile = ProfileHolder.getInstance();

	/**
	 * Blocks until the task ends, then returns what get() yields.
	 */
	private Object run(Task task) throws Exception {
		task.execute();
		waitFor(task);
		return task.get();
	}

	@Test
	public void sessionTaskGetsSessionAndRenewsAnExpiredOne() throws Exception {
		// No session is stored at the start, so the first task must create one.
		assertNull(profile.loadSessionId(ctx));
		NearbyListTask task = new NearbyListTask(ctx, 39.9042, 116.4074, NearbyPoiFilter.PETROL);
		assertEquals(1, run(task));
		assertFalse(task.getList().isEmpty());
		assertNotNull(profile.loadSessionId(ctx));
		// a guest whose session the server no longer knows gets a new one
		profile.saveLogin(ctx, "gone", null);
		assertEquals(1, run(new NearbyListTask(ctx, 39.9042, 116.4074, NearbyPoiFilter.PARK)));
		assertNotEquals("gone", profile.loadSessionId(ctx));
	}

	@Test
	public void reloginAfterAuthExceptionAndCode12WhenItFails() throws Exception {
		assertEquals(1, run(new LoginTask(ctx, "13800138000", "123456")));
		// A login of the same account elsewhere ends this one: its calls get an AuthException.
		loginElsewhere("123456");
		assertEquals(1, run(new LoadListTask(ctx, new VehicleDao(ctx))));
		assertEquals(1, new VehicleDao(ctx).listForCurrentUser().size());
		// a share's event is sent again after the relogin, not lost
		loginElsewhere("123456");
		// The server's event count is taken before the send, so exactly one new event shows the
		// resend after relogin.
		int events = server.getEvents().size();
		assertEquals(1, run(new SendTask(ctx, ShareChannel.WEIBO, OnRoadEventType.MESSAGE, 1)));
		assertEquals(events + 1, server.getEvents().size());
		String renewed = profile.loadSessionId(ctx);
		loginElsewhere("123456");
		// The login cache holds the hash of a wrong password, so the relogin fails. The task then
		// ends with 12 and the expired-login toast.
		profile.saveLogin(ctx, renewed, ProfileHolder.createLoginCache(renewed, "13800138000", HashUtils.md5("wrong")));
		assertEquals(12, run(new LoadListTask(ctx, new VehicleDao(ctx))));
		assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	private static void loginElsewhere(String password) throws Exception {
		String session = ServiceFactory.getSessionClient().createSession(new UserInfo(), 0);
		ServiceFactory.getAccountClient().login(ProfileHolder.createLoginRequest(session, "13800138000", HashUtils.md5(password)));
	}

	@Test
	public void periodicTaskSkipsWhileFreshAndRunsWhenStale() throws Exception {
		MessageDatabase messages = new MessageDatabase(ctx);
		PeriodicTask fresh = new PeriodicTask(ctx, new FetchMessagesTask(ctx));
		// A one-hour period, just marked as updated, makes the wrapped fetch skip. No message is
		// stored, so the highest id stays 0.
		fresh.setPeriod(3600000);
		PreferenceStore.getInstance(ctx).markUpdated(fresh.getPeriodKey());
		assertEquals(1, run(fresh));
		assertEquals(0, messages.getMaxMessageId(profile.getAccountName(ctx), true));
		// Waiting 5 ms means a 1 ms period has run out and the fetch runs.
		Thread.sleep(5);
		PeriodicTask stale = new PeriodicTask(ctx, new FetchMessagesTask(ctx));
		stale.setPeriod(1);
		assertEquals(1, run(stale));
		// The fetch stores the server's messages, the highest with id 4.
		assertEquals(4, messages.getMaxMessageId(profile.getAccountName(ctx), true));
	}

	@Test
	public void parallelGroupEndsOneOnlyWhenAllSucceed() throws Exception {
		ParallelTaskGroup group = new ParallelTaskGroup(ctx);
		WeatherUpdateTask weather = new WeatherUpdateTask(ctx, 1, 0);
		group.addTask(weather);
		group.addTask(new NearbyListTask(ctx, 39.9042, 116.4074, NearbyPoiFilter.PARK));
		assertEquals(1, run(group));
		// The weather task returns three entries.
		assertEquals(3, weather.getWeatherInfo().weathers.size());
		// a success is cached under the task's key, which the main screen shows at once next time
		assertEquals(3, new WeatherUpdateTask(ctx, 1, 0).loadCachedWeather().weathers.size());
		// a ServiceException ends its task with 3213 and its message, which the group shows
		group = new ParallelTaskGroup(ctx);
		group.addTask(new WeatherUpdateTask(ctx, 1, 0));
		// Binding address 999 fails on the server. One failure ends the whole group with -1 and
		// shows that task's message.
		group.addTask(new BindAccountTask(ctx, 999, "家", ""));
		assertEquals(-1, run(group));
		assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
	}
}
