/*
 * Passes shares to Weibo and reports the outcome. A send action carrying ShareContent starts a
 * Weibo share through WeiboShareHelper, and an SDK request intent is handed to the Weibo API. The
 * API's response arrives in a, which maps its code and tells ShareManager. The activity closes
 * itself at the end of onCreate.
 */
package cn.briletia.martin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.briletia.martin.data.ShareManager;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.util.ShareContent;
import cn.briletia.martin.util.WeiboShareHelper;

import java.io.Serializable;

public class WeiboTransferActivity extends Activity implements com.sina.weibo.sdk.api.a.h {

	private com.sina.weibo.sdk.api.a.i weiboApi;
	private WeiboShareHelper shareHelper;

	private ShareContent shareData;

	@Override
	public void a(com.sina.weibo.sdk.api.a.e baseResponse) {
		// Response codes 0, 1 and 2 map to 241, 243 and 242; any other code reports 0xFF.
		int code = 0xFF;
		switch (baseResponse.b) {
			case 0:
				code = 241;
				break;
			case 1:
				code = 243;
				break;
			case 2:
				code = 242;
				break;
			default:
				break;
		}

		ShareManager.getInstance(this).notifyResult(ShareChannel.WEIBO, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		weiboApi = com.sina.weibo.sdk.api.a.q.a(this, "YOUR_WEIBO_APP_KEY");
		shareHelper = WeiboShareHelper.getInstance(this, weiboApi);

		if ("action.send.weibo.msg".equals(intent.getAction())) {
			Serializable weiboData = intent.getSerializableExtra("extra.weibo.data");
			// Missing or wrongly typed data ends the screen without sharing.
			if (!(weiboData instanceof ShareContent)) {
				finish();
				return;
			}

			shareData = (ShareContent) weiboData;
			shareHelper.shareToWeibo(this, shareData);

		} else if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
			weiboApi.a(intent, this);
		}

		// The activity finishes for every action, including unknown ones.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent that arrives while the activity is running is also handed to the Weibo API for
		// its response.
		weiboApi.a(intent, this);
	}

}
