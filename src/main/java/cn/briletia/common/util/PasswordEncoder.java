package cn.briletia.common.util;

/**
 * Encodes a password as login and relogin send it.
 */
public class PasswordEncoder {
	public static String encode(String password) {
		return HashUtils.md5(password);
	}
}
