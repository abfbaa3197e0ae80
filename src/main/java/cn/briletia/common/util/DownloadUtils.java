package cn.briletia.common.util;

import android.content.Context;

public class DownloadUtils {
	/** The browser downloads the file at url. */
	public static void download(Context context, String url) {
		UrlUtils.openUrl(context, url);
	}
}
