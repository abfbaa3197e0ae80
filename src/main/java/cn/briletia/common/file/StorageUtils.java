package cn.briletia.common.file;

import android.content.Context;

import java.io.File;

public class StorageUtils {

	/**
	 * The directory a FileStore keeps its files in. With create, a missing directory is made.
	 */
	public static File createStorage(Context context, String rootDir, boolean create) {
		File root = new File(rootDir);
		if (create && !root.exists()) {
			root.mkdirs();
		}
		return root;
	}
}
