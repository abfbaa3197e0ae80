/*
 * Handles the end of a ShareTask. On success it reads the image path from the task and, if the
 * file exists, builds share content from the event type, id, text and title and shows the share
 * dialog. Otherwise, and on failure, it shows a short toast. The no-SD-card toast is chosen only
 * when the image is missing and external storage is not mounted.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.drivinglicense.OnRoadEventType;

import java.io.File;

final class ShareCallback implements TaskListener
{
	final ShareTask task;
	final Context context;
	final OnRoadEventType eventType;
	final long id;
	final String shareText;
	final String shareTitle;

	ShareCallback(ShareTask task, Context context, OnRoadEventType eventType,long id,String shareText,String shareTitle)
	{
		super();
		this.task = task;
		this.context = context;
		this.eventType = eventType;
		this.id = id;
		this.shareText = shareText;
		this.shareTitle = shareTitle;
	}

	@Override
	public void onSuccess(Task sender, Object result)
	{
	
			// The result argument is ignored; the path comes from the task held since
			// construction.
			String resultPath = task.getResultPath();
			
			if (resultPath != null && (new File(resultPath)).exists()) {
				ShareContent shareContent = new ShareContent(eventType,id);
				shareContent.text = shareText;
				shareContent.title = shareTitle;
				shareContent.imagePath = resultPath;
				ShareHelper.buildShareDialog(context,"分享到", shareContent).show();
				BitmapUtils.notifyMediaMounted(context, resultPath);
			} else if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtils.makeText(context, "手机未安装SD卡，无法分享", Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		
	}

	@Override
	public void onFailure(Task sender, Object result)
	{
		ToastUtils.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

}
