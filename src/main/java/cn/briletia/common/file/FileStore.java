package cn.briletia.common.file;

import android.content.Context;
import android.util.Log;

import cn.briletia.common.util.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files kept in one directory, each under a name made from its key (a URL or a plain name), so the
 * same key always finds the same file.
 */
public class FileStore {
	protected Context context;
	protected File root;

	public FileStore(Context context, File root) {
		this.context = context;
		this.root = root;
	}

	/**
	 * A plain name is kept as it is; a URL is stored under its MD5.
	 */
	protected File fileFor(String key) {
		return new File(root, key.indexOf('/') < 0 ? key : HashUtils.md5(key));
	}

	/**
	 * Returns the stored file, or null when nothing is stored under the key.
	 */
	public File getFile(String key) {
		if (key == null) {
			return null;
		}
		File file = fileFor(key);
		return file.isFile() ? file : null;
	}

	/**
	 * Copies the stream into the store, replacing what the key held. The stream is closed. Returns
	 * null on failure, and then the earlier file stays.
	 */
	public File saveFile(String key, InputStream in) {
		File file = fileFor(key);
		File temp = new File(root, file.getName() + ".tmp");
		OutputStream out = null;
		try {
			root.mkdirs();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			if (temp.renameTo(file)) {
				return file;
			}
		} catch (Exception e) {
			Log.w("FileStore", "save " + key, e);
		} finally {
			try {
				in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		temp.delete();
		return null;
	}
}
