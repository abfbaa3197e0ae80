/*
 * Shows web pages in a WebView with a loading dialog, sends URLs either into the view or to
 * UrlRouter, and lets a page decide whether Back leaves the screen. The first URL comes from the
 * intent and is passed to the WebViewClient, which Android also calls for later navigations.
 * onUrlChanged keeps the current page's back_exit query value for onBackPressed. postLoadingState
 * schedules each show or dismiss of the loading dialog as a single delayed task on one Handler.
 */
package cn.briletia.martin.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.UrlRouter;
import cn.briletia.martin.widget.LoadingDialog;

public class WebViewActivity extends BaseFrameActivity {
	private Dialog loadingDialog;
	private WebView webView;
	/**
	 * null means the page gave no back_exit value, so Back walks the WebView history.
	 */
	private String backExitValue = null;

	private WebViewClient webViewClient = new WebViewClientImpl(this);

	private Handler handler = new Handler();
	private PendingReloadRunnable loadingTask = new PendingReloadRunnable(this);

	/**
	 * Only one show or dismiss is ever pending. Removing it first restarts the delay and replaces
	 * the show flag.
	 */
	final void postLoadingState(long milliseconds, boolean show) {
		handler.removeCallbacks(loadingTask);
		loadingTask.show = show;
		handler.postDelayed(loadingTask, milliseconds);
	}

	final void onUrlChanged(String url) {
		try {
			Uri uri = Uri.parse(url);
			// A URL without back_exit sets the value back to null. A failure here is logged and
			// leaves the previous value.
			backExitValue = uri.getQueryParameter("back_exit");
		} catch (Exception e) {
			Log.e("WebViewActivity", "", e);
		}
	}

	final void openUrl(String url) {
		try {
			// The screen width placeholder is filled in before routing.
			url = replaceScreenWidth(url);
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// The "bd-martin" scheme goes to UrlRouter, http and https load in the view, and any
			// other scheme goes to UrlRouter with an extra 0. A URL with no scheme makes getScheme
			// return null; the resulting exception is logged and nothing opens.
			if (scheme.equals("bd-martin"))
				UrlRouter.open(this, url);
			else {
				if (URLUtil.isNetworkUrl(url))
					webView.loadUrl(url);
				else
					UrlRouter.open(this, url, 0);
			}
		} catch (Exception e) {
			Log.e("WebViewActivity", "", e);
		}
	}

	private String replaceScreenWidth(String url) {
		if (url == null)
			return null;
		else
			return url.replace("{screen_width}", DisplayUtils.getScreenWidth(this) + "");
	}

	final void showLoadingDialog() {
		// The dialog is created once and reused, and showing it again while it is visible is
		// skipped.
		if (this.loadingDialog == null)
			loadingDialog = new LoadingDialog(this);

		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}


	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();

		webView = (WebView) findViewById(R.id.web);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);

		// to support the viewport attribute
		webView.getSettings().setUseWideViewPort(true);

		// to support zooming
		webView.getSettings().setBuiltInZoomControls(true);

		// allow pinch to zooming
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(webViewClient);

		webView.setDownloadListener(new WebViewDownloadListener(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_webview;
	}

	@Override
	public void onBackPressed() {
		// A page that set back_exit=true closes the screen at once. Otherwise Back steps through
		// the WebView history and closes the screen only when no history is left.
		if ((backExitValue != null) && backExitValue.equals("true")) {
			finish();
		} else {
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		final String title = getIntent().getStringExtra("extra_title");
		// Two title keys get a fixed title, icon and corner style, and the help key also gets a
		// feedback button. Any other value is shown as the title itself.
		if ("help_title".equals(title)) {
			setTitleWithIcon("帮助", R.drawable.ic_onroad_help);
			addTitleBarButton(R.id.feedback, R.drawable.btn_right).setOnClickListener(new FeedbackClickListener(this));
			setLargeCorners(false, false, true, false);
		} else if ("disclaimer_title".equals(title)) {
			setTitleWithIcon("免责声明", R.drawable.ic_account);
			setCornersSquare();
		} else
			setTitle(title);

		String url = getIntent().getStringExtra("extra_url");
		// The starting URL is handed to the client's own hook rather than loaded directly.
		webViewClient.shouldOverrideUrlLoading(webView, url);
	}

}
