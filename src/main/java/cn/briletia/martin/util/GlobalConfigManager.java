/*
 * Process-wide holder of the server-provided app config: it keeps the current config in memory,
 * persists it as a serialized string in preferences, and reloads it lazily on first read. refresh
 * starts a daily periodic fetch whose callback calls applyConfig, which reconciles the push
 * setting with the local preference and, when they differed, pushes the config back through
 * fetchConfig. The image getters resolve urls from the config against the file caches the fetch
 * task filled, and fall back to a bundled drawable or null when the config, url, time window or
 * file is missing.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.PreferenceStore;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.martin.drivinglicense.AdConfig;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.SplashConfig;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.task.PeriodicTask;

import java.io.File;

public class GlobalConfigManager {
    private AppConfig config;
    /**
     * Package-visible so ConfigApplyCallback can read the fetched config; replaced each time
     * refresh starts a new fetch.
     */
    ConfigFetchTask updateTask;
    private SaveInfoTask configTask;

    private Context context;
    private static GlobalConfigManager instance;

    /**
     * Decoded launch background, reused until saveConfig replaces the config.
     */
    private BitmapDrawable cachedBackground;

    private GlobalConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the Context from the first call; contexts passed later are ignored.
     */
    public static GlobalConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalConfigManager(context);
        }

        return instance;
    }

    /**
     * The window is half-open: with start 100 and end 200, times 100 and 199 are inside but 200 is
     * not.
     */
    boolean isInTimeWindow(SplashConfig config) {
        if (config == null) return false;
        long now = TimeUtils.currentTime();

        return now >= config.getStartTime() && now < config.getEndTime();
    }

    boolean isInTimeWindow(AdConfig config) {
        if (config == null) {
            return false;
        }

        long now = TimeUtils.currentTime();
        return now >= config.getStartTime() && now < config.getEndTime();
    }

    final void applyConfig(AppConfig config) {
        if (config == null) {
            return;
        }

        boolean needSync = true;
        // The local setting defaults to true when nothing is stored.
        boolean localPushDaily = PrefUtil.getBooleanOrDefault(context, "onroad_push_dialy", true);
        // A differing server value is flipped to the local one, e.g. server false and local true
        // gives true and needSync stays true; when they are equal no sync is started.
        if (config.onroadPushDaily != localPushDaily) {
            config.onroadPushDaily = !config.onroadPushDaily;   //将服务器的推送设置转为客户端的值
        } else {
            needSync = false;
        }

        saveConfig(config);

        // fetchConfig saves the config again and schedules the upload of the corrected value.
        if (needSync) {
            //服务器的推送设置与客户端不同时，应该马上同步一次
            fetchConfig(config);
        }
    }

    public final void saveConfig(AppConfig config) {
        if (config == null) return;

        this.config = config;
        // Dropping the decoded background makes getBackgroundDrawable decode the new config's
        // image on its next call.
        this.cachedBackground = null;  //清空cache
        String configData = ThriftUtils.serializeToString(config);
        PreferenceStore.getInstance(context).putString("key_global_config", configData);
    }

    /**
     * Null when nothing is stored or the stored data fails to deserialize; callers treat that as
     * no config.
     */
    private AppConfig loadConfig() {
        String configData = PreferenceStore.getInstance(context)
                .getString("key_global_config");

        if (configData == null) {
            return null;
        }
        try {
            return (AppConfig) ThriftUtils.deserialize(AppConfig.class, configData);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getAdBitmap(Context context, int type) {
        AppConfig config = getConfig();
        // Only the main url is checked here, so an ad that has just an alternate url returns null
        // for either type.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().getImageUrl() == null) {
            return null;
        }
        AdConfig adConfig = config.getAdConfig();
        if (!isInTimeWindow(adConfig)) {
            return null;
        }

        String imageUrl = null;

        // Type 0 picks the main image and 1 the alternate; any other type leaves the url null.
        if (type == 0) {
            imageUrl = adConfig.getImageUrl();
        } else if (type == 1) {
            imageUrl = adConfig.getAltImageUrl();
        }
        File file = FileCache.getInstance().getFile(imageUrl);
        if (file == null) {
            return null;
        }

        try {
            Bitmap orig = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Scales to the screen width while keeping the aspect ratio, e.g. a 540-wide image on
            // a 1080-wide screen gives factor 2.0 for both axes.
            float factor = (float) DisplayUtils.getScreenWidth(context) / orig.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(factor, factor);
            Bitmap resized = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);
            // createBitmap can hand back the source itself when no change is needed; recycling it
            // in that case would destroy the returned bitmap.
            if (resized != orig) {
                orig.recycle();
            }
            return resized;
        } catch (Exception e) {
        }

        return null;
    }

    public AppConfig getConfig() {
        // Lazily loaded; if nothing is stored it stays null and the load is retried on each call.
        if (config == null) {
            config = loadConfig();
        }
        return config;
    }

    public void fetchConfig(AppConfig config) {
        if (config == null) return;

        saveConfig(config);

        // On success ConfigSaveCallback saves this same config once more.
        configTask = new SaveInfoTask(this, context, config);
        configTask.setListener(new ConfigSaveCallback(this, config));
        PeriodicTask task = new PeriodicTask(context, configTask);
        // 86400000 ms is 24 hours.
        task.setPeriod(86400000L);   //一天同步一次
        // Forced, so the upload runs now instead of waiting for the daily period.
        task.setForceRefresh(true);
        task.execute();
    }

    public void refresh(boolean force) {
        refresh(force, null);
    }

    public void refresh(boolean force, RefreshListener listener) {
        // A new fetch starts only when none is running; a call made during a running fetch is
        // dropped together with its listener.
        if (updateTask == null || updateTask.getStatus() != AsyncTask.Status.RUNNING) {
            updateTask = new ConfigFetchTask(this, context);
            updateTask.setListener(new ConfigApplyCallback(this, listener));
            PeriodicTask task = new PeriodicTask(context, updateTask);
            task.setPeriod(86400000L);   //一天同步一次
            task.setForceRefresh(force);
            task.execute();
        }
    }

    public File getLogoFile() {
        AppConfig config = getConfig();
        if (config == null) {
            return null;
        }

        String url = config.getLogoUrl();
        // Looked up in DownloadStore, matching where the fetch task stores the logo.
        return url == null ? null : DownloadStore.getInstance(context).getFile(url);
    }

    public Drawable getBackgroundDrawable() {
        AppConfig config = getConfig();
        if (config == null || config.getLaunchImage() == null || config.getLaunchImage().getImageUrl() == null) {
            // Bundled default whenever the config has no launch image url.
            return context.getResources().getDrawable(R.drawable.background_home);
        }

        // The cache is checked only after the url check, so a missing launch image yields the
        // default even when a bitmap is cached.
        if (cachedBackground != null) {
            return cachedBackground;
        }

        String imageUrl = config.getLaunchImage().getImageUrl();
        FileCache cache = FileCache.getInstance();

        File file = cache.getFile(imageUrl);
        Bitmap bitmap = null;
        if (file != null) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
            }
        }

        if (bitmap != null) {
            cachedBackground = new BitmapDrawable(bitmap);
            return cachedBackground;
        }

        // Image not downloaded yet or not decodable: the default is returned and nothing is
        // cached, so the next call tries again.
        return context.getResources().getDrawable(R.drawable.background_home);
    }

    public Drawable getSplashDrawable() {
        AppConfig config = getConfig();
        if (config == null || config.getSplashConfig() == null || config.getSplashConfig().getImageUrl() == null) {
            return null;
        }

        SplashConfig splashConfig = config.getSplashConfig();
        if (!isInTimeWindow(splashConfig)) {
            return null;
        }

        String imageUrl = splashConfig.getImageUrl();
        FileCache cache = FileCache.getInstance();

        File file = cache.getFile(imageUrl);
        Bitmap bitmap = null;
        if (file != null) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
            }
        }

        if (bitmap != null) {
            // Splash bitmaps are not cached; each call decodes the file again.
            return new BitmapDrawable(bitmap);
        }

        return null;
    }
}
