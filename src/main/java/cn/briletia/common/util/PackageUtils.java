package cn.briletia.common.util;

/**
 * Start-up names the app's package here; nothing reads it back.
 */
public class PackageUtils {
	public static void setPackageName(String name) {
	}
}
