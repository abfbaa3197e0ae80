package cn.briletia.common.util;

import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils {
	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String s) {
		return DigestUtils.md5Hex(s);
	}
}
