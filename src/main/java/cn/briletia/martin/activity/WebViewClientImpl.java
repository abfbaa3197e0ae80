/*
 * Ties WebView events to the activity's loading state and routes every link through it. Page start
 * calls postLoadingState with 0 and true and reports the URL, and page finish calls it with 1000
 * and false. shouldOverrideUrlLoading always returns true, so the WebView never loads links
 * itself.
 */
package cn.briletia.martin.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
	final WebViewActivity activity;
	
	WebViewClientImpl(WebViewActivity _activity) {
		activity = _activity;
	}
	
	public void onPageFinished(WebView view, String url) {
		Log.i("WebViewActivity", "onPageFinished: " + url);
		activity.postLoadingState(1000, false);
	}
	
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i("WebViewActivity", "onPageStarted: " + url);
		activity.postLoadingState(0, true);
		activity.onUrlChanged(url);
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("WebViewActivity", "shouldOverrideUrlLoading: " + url);
		activity.openUrl(url);

		// Only http or https links request the loading state, with 50 and true.
		if (URLUtil.isNetworkUrl(url)) {
			activity.postLoadingState(50, true);
		}
		
		return true;
	}
}
