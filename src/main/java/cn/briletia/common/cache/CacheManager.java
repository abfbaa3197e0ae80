package cn.briletia.common.cache;

import android.content.Context;

import java.io.File;

/**
 * Sets up the app's URL file cache: a directory under the cache dir, capped at the given size.
 */
public class CacheManager {

	public static void init(Context context, int maxBytes) {
		Context app = context.getApplicationContext();
		FileCache.instance = new FileCache(app, new File(app.getCacheDir(), "files"), maxBytes);
	}
}
