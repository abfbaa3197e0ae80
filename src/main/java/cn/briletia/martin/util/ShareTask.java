/*
 * Background task that renders a view, or every item of a ListView, into an image file while a
 * loading dialog shows, keeping the written path for getResultPath.
 */
package cn.briletia.martin.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.briletia.common.task.Task;
import cn.briletia.martin.widget.LoadingDialog;

public class ShareTask extends Task {
	private Context context;
	private String imageName;
	private String text;
	private View[] views = null;
	private String resultPath;
	private boolean includeText;
	/**
	 * Static and overwritten by each constructor, so it reflects the most recently created task.
	 */
	public static boolean sameDay = false;
	
	public ShareTask(Context context, String imageName, View target, boolean includeText, String text) {
		super(context);
		this.context = context;
		this.imageName = imageName;
		this.includeText = includeText;
		this.text = text;
		// True when the image name minus its "_list.png" suffix equals today's file date;
		// imageName must be non-null.
		sameDay = imageName.replaceAll("_list.png", "").equals(DateUtil.formatFileDate(System.currentTimeMillis()));
		if (target instanceof ListView) {
			this.views = ScreenShotUtil.measureListItems((ListView) target);
		} else {
			this.views = new View[1];
			this.views[0] = target;
		}
	}
	
	protected Object doShare(Void... params) {
		if (views == null) {
			// Returns -1 when there is nothing to capture or the capture throws, and 1 on success;
			// on failure resultPath stays unset.
			return -1;
		}
		
		try {
			if (views.length == 1) {
				resultPath = ScreenShotUtil.captureView(context, imageName, views[0], includeText, text);
			} else {
				resultPath = ScreenShotUtil.captureViews(context, imageName, views, includeText, text);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 1;
	}
	
	@Override
	protected Dialog createDialog() {
		return new LoadingDialog(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.doShare((Void[]) params);
	}
	
	public String getResultPath() {
		return this.resultPath;
	}
}
