/*
 * Uploads violations not yet uploaded by running a SaveListTask, with at most one task active at a
 * time. A runSync call while a task is active only sets pending. When SyncCallback reports the end
 * of the task, onSyncFinished clears it and runs one more sync if one was requested.
 */
package cn.briletia.martin.task;

import android.content.Context;

import cn.briletia.martin.data.ViolationDao;

import java.util.List;

/**
 * 同步管理器，同一时间只运行一个同步任务
 */
public class SyncManager {
	private static SyncManager instance = null;
	
	private Context context;
	private SaveListTask task;
	private boolean pending = false;
	
	public SyncManager(Context context) {
		this.context = context;
	}
	
	public static SyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new SyncManager(context);
		}
		return instance;
	}
	
	final void onSyncFinished() {
		task = null;
		if (pending) {
			pending = false;
			runSync();
		}
	}
	
	public void runSync() {
		if (task == null) {
			ViolationDao dao = new ViolationDao(context);
			List ids = dao.getNotUploadedIds();
			dao.close();
			// With no ids no task starts and task stays null, so a later runSync checks again.
			if (ids.size() > 0) {
				task = new SaveListTask(context, ids);
				task.setListener(new SyncCallback(this));
				task.execute();
			}
		} else {
			pending = true;
		}
	}

}
