package cn.briletia.martin.util;

import android.content.Context;
import android.os.Environment;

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
	final String shareTitle;
	final String shareText;

	ShareCallback(ShareTask sharetask, Context context1, OnRoadEventType eventtype,long l,String shareTitle,String shareText)
	{
		super();
		task = sharetask;
		context = context1;
		eventType = eventtype;
		id = l;
		this.shareTitle = shareTitle;
		this.shareText = shareText;
	}

	@Override
	public void onSuccess(Task task1, Object result)
	{
	
			String resultPath = task.getResultPath();
			
			if (resultPath != null && (new File(resultPath)).exists()) {
				ShareContent shareContent = new ShareContent(eventType,id);
				shareContent.text = shareTitle;
				shareContent.title = this.shareText;
				shareContent.imagePath = resultPath;
				ShareHelper.buildShareDialog(context,"分享到", shareContent).show();
				BitmapUtils.notifyMediaMounted(context, resultPath);
			} else if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtils.makeText(context, "手机未安装SD卡，无法分享", 0).show();
			} else {
				ToastUtils.makeText(context, "分享失败", 0).show();
			}
		
	}

	@Override
	public void onFailure(Task task1, Object result)
	{
		ToastUtils.makeText(context, "分享失败", 0).show();
	}

}
