package cn.briletia.common.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * The path of the named directory under the app's files directory. It is not created here.
	 */
	public static String getDirPath(Context context, String name) {
		return new File(context.getFilesDir(), name).getAbsolutePath();
	}

	/**
	 * Creates the directory and its parents when missing.
	 */
	public static void initDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
