/*
 * Background task that queries the global app config from the vehicle service with the current
 * session and prefetches the images it references, so later reads can load them from disk. The
 * fetched config is kept in a field that the apply callback reads through getConfig; this task
 * neither stores nor applies it itself. Progress and failure messages are turned off, so the fetch
 * runs without any visible feedback.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.common.cache.FileCache;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.drivinglicense.AdConfig;
import cn.briletia.martin.drivinglicense.AppConfig;
import cn.briletia.martin.drivinglicense.LaunchImage;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.SplashConfig;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.task.SessionLoginTask;

import java.io.File;

class ConfigFetchTask extends SessionLoginTask {
    final GlobalConfigManager manager;
    private AppConfig config;

    public ConfigFetchTask(GlobalConfigManager manager, Context context) {
        super(context);
        this.manager = manager;
        setShowProgress(false);
        setShowFailMessage(false);
    }

    @Override
    protected org.apache.thrift.TServiceClient getServiceClient() {
        return ServiceFactory.getVehicleClient();
    }

    @Override
    protected Object doRequest(org.apache.thrift.TServiceClient client, String session)
            throws org.apache.thrift.TException, ServiceException, NetworkException {
        // Kept in the field so the success callback can read it after the request returns; a null
        // config still reports 1.
        config = ((VehicleApiClient) client).queryGlobalConfig(session);
        if (config == null) {
            return 1;
        }

        // The launch background is prefetched whenever its url is set, with no time-window check.
        LaunchImage background = config.getLaunchImage();
        if (background != null && background.getImageUrl() != null) {
            String url = background.getImageUrl();
            if (FileCache.getInstance().getFile(url) == null) {
                FileCache.getInstance().fetchFile(url, null);
            }
        }

        //拿到广告页的信息
        SplashConfig splashCfg = config.getSplashConfig();
        // The splash image is only prefetched while its time window is open.
        if (splashCfg != null && manager.isInTimeWindow(splashCfg)) {
            if (splashCfg.getImageUrl() != null) {
                String url = splashCfg.getImageUrl();
                if (FileCache.getInstance().getFile(url) == null) {
                    FileCache.getInstance().fetchFile(url, null);
                }
            }
        }

        String logoUrl = config.getLogoUrl();
        if (logoUrl != null) {
            // The logo goes to DownloadStore rather than FileCache, which is where getLogoFile
            // looks it up.
            DownloadStore.getInstance(context).fetchFile(logoUrl, null);
        }

        AdConfig adConfig = config.getAdConfig();
        // Entered when at least one of the two ad urls is set; each url whose file is not yet
        // cached is then fetched.
        if (adConfig != null && manager.isInTimeWindow(adConfig)
                && (adConfig.getImageUrl() != null || adConfig.getAltImageUrl() != null)) {
            String url = adConfig.getImageUrl();
            String altUrl = adConfig.getAltImageUrl();

            File file = FileCache.getInstance().getFile(url);
            File altFile = FileCache.getInstance().getFile(altUrl);
            if (file == null) {
                FileCache.getInstance().fetchFile(url, null);
            }
            if (altFile == null) {
                FileCache.getInstance().fetchFile(altUrl, null);
            }
        }

        // The result is the same on every path, so callers learn about the config through
        // getConfig, not through this value.
        return 1;
    }

    public AppConfig getConfig() {
        return config;
    }
}
