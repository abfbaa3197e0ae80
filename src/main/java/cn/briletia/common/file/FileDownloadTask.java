/*
 * Opens one HttpURLConnection for the URL and passes the body to FileStore.saveFile only on status
 * 200; FileCache.fetchFile runs it in place and trims afterwards.
 */
package cn.briletia.common.file;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a FileStore on the thread that calls run().
 */
public class FileDownloadTask implements Runnable {
	private final String url;
	private final FileStore store;
	private final DownloadCallback callback;

	public FileDownloadTask(Context context, String url, FileStore store, DownloadCallback callback) {
		this.url = url;
		this.store = store;
		this.callback = callback;
	}

	@Override
	public void run() {
		File file = null;
		if (url != null) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					file = store.saveFile(url, conn.getInputStream());
				}
			} catch (Exception e) {
				Log.w("FileDownloadTask", url, e);
			} finally {
				// Disconnecting in finally frees the connection on success, on a non-200 status
				// and after an exception alike.
				if (conn != null)
					conn.disconnect();
			}
		}
		// The callback hears once per run, with null after a null URL, another status, a failed
		// save or any exception.
		if (callback != null) {
			callback.onDownloadFinished(url, file);
		}
	}
}
