package cn.briletia.martin;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric runs this in place of the app's Application (same package, "Test" prefix) in every
 * test: the app's singletons outlive a test's Application and would keep its context.
 */
public class TestApplication extends Application {
	/** The app's singletons, which outlive a test's Application and would keep its context. */
	private static final String[] SINGLETONS = { "cn.briletia.common.cache.FileCache",
			"cn.briletia.common.location.CityManager", "cn.briletia.common.location.LocationService",
			"cn.briletia.martin.log.LogManager", "cn.briletia.martin.util.ProfileHolder",
			"cn.briletia.martin.util.TypefaceCache", "cn.briletia.martin.util.WeiboShareHelper",
			"cn.briletia.martin.util.ProximityMonitor", "cn.briletia.martin.util.DownloadStore",
			"cn.briletia.martin.util.WeixinShareHelper", "cn.briletia.martin.util.DataStore",
			"cn.briletia.martin.util.VisibilityController", "cn.briletia.martin.util.GlobalConfigManager",
			"cn.briletia.martin.activity.recorder.RecorderSettings", "cn.briletia.martin.task.SyncManager",
			"cn.briletia.martin.data.OnRoadDataManager", "cn.briletia.martin.data.MainPageDataManager",
			"cn.briletia.martin.data.NearbyCache", "cn.briletia.martin.data.ShareManager",
			"cn.briletia.martin.data.DrivingDataManager", "cn.briletia.martin.util.PushRegistrar" };

	/** Forgets the singletons of the previous test, as a new process would, then starts the app. */
	@Override
	public void onCreate() {
		try {
			resetSingletons();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	private static void resetSingletons() throws Exception {
		for (String name : SINGLETONS) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				Class<?> t = f.getType();
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& (t.getName().equals(name) || Context.class.isAssignableFrom(t) || SharedPreferences.class.isAssignableFrom(t))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

}
