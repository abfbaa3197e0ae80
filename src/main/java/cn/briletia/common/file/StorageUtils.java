package cn.briletia.common.file;

import android.content.Context;

import cn.briletia.common.util.FileUtils;

import java.io.File;

public class StorageUtils {

	/**
	 * The directory a FileStore keeps its files in. With create, a missing directory is made.
	 */
	public static File createStorage(Context context, String rootDir, boolean create) {
		File root = new File(rootDir);
		if (create) {
			FileUtils.initDirectory(root);
		}
		return root;
	}
}
