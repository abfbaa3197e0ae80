/*
 * Process-wide startup: onCreate runs initSdks, which sets up the map, package name, cache and
 * time utilities, fires one location request, then initialises the on-road and main-page data
 * managers, starts the mode service and registers for push with the tag "martin".
 */
package cn.briletia.martin;

import cn.briletia.common.cache.CacheManager;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.map.MapFragment;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.martin.data.MainPageDataManager;
import cn.briletia.martin.data.OnRoadDataManager;
import cn.briletia.martin.location.LocationCallback;
import cn.briletia.martin.service.onroad.ModeService;
import cn.briletia.martin.util.PushRegistrar;

public class Application extends android.app.Application {
	private boolean ready;

	protected void initSdks() {
		MapFragment.init(this);
		PackageUtils.setPackageName("cn.briletia.martin");
		CacheManager.init(this,33554432);
		TimeUtils.init(this);
		com.b.a.a_2.a(false);
		
		// 提交一次定位请求
		LocationService.getInstance(this).getLocator().requestLocation(new LocationCallback(this, true));

		// The on-road data manager gets init before start.
		OnRoadDataManager.getInstance(this).init();
		OnRoadDataManager.getInstance(this).start();
		MainPageDataManager.getInstance(this).init();

		ModeService.start(this);
		PushRegistrar.getInstance(this).register();
		// The tag is set only after register has been called.
		PushRegistrar.getInstance(this).setTag("martin");
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initSdks();
	}
}
