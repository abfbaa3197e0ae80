/*
 * Static entry point for opening a url from the app. Urls carrying the session placeholder first
 * run a cache-clear task, whose callback substitutes the session and calls open again; other urls
 * have their screen width, platform and city placeholders filled in and then go to the in-app web
 * view or the external browser launcher.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import cn.briletia.common.location.CityManager;
import cn.briletia.common.location.ICity;
import cn.briletia.common.util.BrowserLauncher;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.activity.WebViewActivity;
import cn.briletia.martin.task.CacheClearTask;

public class UrlRouter {

    public static void open(Context context, String url) {
        // Default mode 1 opens network urls in the in-app web view.
        open(context, url, 1);
    }

    /**
     * @param mode if bit 1 is set, network urls are opened in the in-app web view
     */
    public static void open(final Context context, String url, final int mode) {
        open(context, url, null, mode);
    }

    public static void open(final Context ctx, String url, String title, final int flag) {
        if (url == null) {
            return;
        }
        // The url is passed on unresolved; resolveUrl runs when SessionUrlCallback calls open
        // again with the substituted url.
        if (url.contains("_briletia_session")) {
            CacheClearTask clearTask = new CacheClearTask(ctx);
            clearTask.setListener(new SessionUrlCallback(ctx, url, title, flag));
            clearTask.execute();
        } else {
            url = resolveUrl(ctx, url);
            boolean handled = false;
            // Non-network urls, or a flag without bit 1, fall through to BrowserLauncher.
            if (URLUtil.isNetworkUrl(url)) {
                if ((flag & 1) != 0) {
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("extra_url", url);
                    // The title is optional; without it the web view gets only the url.
                    if (title != null) {
                        intent.putExtra("extra_title", title);
                    }
                    ctx.startActivity(intent);
                    handled = true;
                }
            }
            if (!handled) {
                BrowserLauncher.open(ctx, url);
            }
        }
    }

    private static final String resolveUrl(Context ctx, String url) {
        String newUrl = null;
        if (url == null) {
            newUrl = null;
        } else {
            // A plain text replace of every occurrence, e.g. _screen_width becomes 1080 on a
            // 1080-wide screen.
            newUrl = url.replace("_screen_width", DisplayUtils.getScreenWidth(ctx) + "")
                    .replace("_platform", "android");

            ICity city = CityManager.getInstance(ctx).getCurrentCity();
            // Without a current city the _city_id placeholder is left in the url.
            if (city != null) {
                newUrl = newUrl.replace("_city_id", city.getCityId() + "");
            }
        }

        return newUrl;
    }
}
