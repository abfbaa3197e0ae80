package cn.briletia.common.cache;

import android.content.Context;

import cn.briletia.common.file.DownloadCallback;
import cn.briletia.common.file.FileDownloadTask;
import cn.briletia.common.file.FileStore;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files fetched by URL, kept under a total size. When a fetch takes the cache past it, the least
 * recently written files go first. Made by CacheManager.init.
 */
public class FileCache extends FileStore {
	static FileCache instance;
	private final long maxBytes;

	FileCache(Context context, File root, long maxBytes) {
		super(context, root);
		this.maxBytes = maxBytes;
	}

	public static FileCache getInstance() {
		return instance;
	}

	/**
	 * Downloads the URL into the cache on the calling thread, so not on the main thread. The
	 * callback may be null.
	 */
	public void fetchFile(String url, DownloadCallback callback) {
		new FileDownloadTask(context, url, this, callback).run();
		trim();
	}

	private synchronized void trim() {
		File[] files = root.listFiles();
		if (files == null)
			return;
		long total = 0;
		for (File f : files)
			total += f.length();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
