package cn.briletia.common.util;

/**
 * The app's package name, set at start-up.
 */
public class PackageUtils {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
