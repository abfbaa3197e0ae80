/*
 * Hands the download URL to UrlUtils.openUrl with the WebViewActivity as context. The user agent,
 * content disposition, MIME type and length are ignored.
 */
package cn.briletia.martin.activity;

import android.webkit.DownloadListener;

import cn.briletia.common.util.UrlUtils;

class WebViewDownloadListener implements DownloadListener {
	final WebViewActivity activity;
	
	WebViewDownloadListener(WebViewActivity _activity) {
		activity = _activity;
	}
	
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		UrlUtils.openUrl(activity, url);
	}
}
