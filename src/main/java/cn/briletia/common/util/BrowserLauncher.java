/*
 * Opens a URL by passing it on to UrlUtils.openUrl unchanged.
 */
package cn.briletia.common.util;

import android.content.Context;

public class BrowserLauncher {
	public static void open(Context context, String url) {
		UrlUtils.openUrl(context, url);
	}
}
