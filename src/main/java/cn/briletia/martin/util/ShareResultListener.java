/*
 * Turns a share result code into a toast. Code 241 also starts a SendTask for the platform, event
 * and record when an event type is present; codes other than 241, 242 and 243 show nothing.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.widget.Toast;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.data.ShareCallback;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.task.SendTask;

final class ShareResultListener implements ShareCallback {
	final Context context;
	
	ShareResultListener(Context context) {
		// One instance is shared by all targets through ShareHelper.getResultCallback.
		this.context = context;
	}

	@Override
	public void onResult(ShareChannel platform, OnRoadEventType eventType,
			long recordId, int resultCode) {
		String message = null;
		switch (resultCode) {
		case 242:
			message = "分享失败";
			break;

		case 243:
			message = "已取消分享";
			break;

		case 241:
			if (eventType != null) {
				SendTask sendTask = new SendTask(context, platform, eventType, recordId);
				sendTask.execute(new Void[0]);
			}
			message = "分享成功";
			break;
		}
		
		if (message != null) {
			ToastUtils.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
