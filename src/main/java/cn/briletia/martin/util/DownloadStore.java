/*
 * A singleton FileStore rooted at a "download" directory resolved through FileUtils; the first
 * context passed in fixes that directory. fetchFile builds a FileDownloadTask from the URL, this
 * store and the callback, and calls its run() on the calling thread.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.common.file.DownloadCallback;
import cn.briletia.common.file.FileDownloadTask;
import cn.briletia.common.file.FileStore;
import cn.briletia.common.file.StorageUtils;
import cn.briletia.common.util.FileUtils;

public class DownloadStore extends FileStore {
	private static DownloadStore instance;
	
	protected DownloadStore(Context context, String root) {
		super(context, StorageUtils.createStorage(context, root, true));
	}

	public static DownloadStore getInstance(Context context) {
		if(DownloadStore.instance == null) {
			String dir = FileUtils.getDirPath(context, "download");
			DownloadStore.instance = new DownloadStore(context, dir);
		}
		
		return DownloadStore.instance;
	}
	
	public void fetchFile(String url, DownloadCallback callback) {
		new FileDownloadTask(this.context, url, this, callback).run();
	}
}
