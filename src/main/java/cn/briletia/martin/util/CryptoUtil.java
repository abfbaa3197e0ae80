/*
 * Converts between bytes and lowercase hex, and encrypts or decrypts strings with AES in CBC mode
 * with PKCS5 padding. The AES key is the 16-byte MD5 digest of the UTF-8 key string, and the same
 * fixed IV is used for every call, so encrypt and decrypt with the same key string are inverses.
 * encrypt returns hex ciphertext and decrypt takes it back, and the prefix variants only prepend a
 * string to the key. Failures are printed and give null.
 */
package cn.briletia.martin.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 16 bytes, the AES block size that CBC needs for its IV; changing it would stop existing
	 * ciphertext from decrypting to the same text.
	 */
	private static final byte[] IV = {0x7F,0x18,0x7B,0x17,0x5D,0x07,0x0F,0x00, 0x09,0x04,0x08,0x0F,0x10,0x17,0x2A,0x01 };
	
	/**
	 * Returns 0 to 15 for a hex digit in either case and -1 for any other character.
	 */
	private static int hexValue(char ch) {
		int h = -1;
		ch = Character.toLowerCase(ch);
		if (ch >= '0' && ch <= '9') // '0' <= ch <= '9'
			h = ch - '0';
		else if (ch >= 'a' && ch <= 'f') // 'a' <= ch <= 'f'
			h = 10 + (ch - 'a');
		return h;
	}

	public static String bytesToHex(byte[] raw) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < raw.length; i++) {
			int c = (int) raw[i];
			// Each byte gives two digits, high nibble first, and masking with 0x0F removes the
			// sign extension of the int cast. For example, byte -1 (0xFF) gives "ff".
			b.append(HEX_DIGITS[(c >> 4) & 0x0F]).append(HEX_DIGITS[c & 0x0F]);
		}
		return b.toString();
	}

	public static byte[] hexToBytes(String hex) {
		// An odd-length string drops its last character, since the array holds length/2 bytes and
		// the loop needs a full pair: "abc" gives the single byte 0xab.
		byte[] raw = new byte[hex.length() / 2];
		char[] chars = hex.toCharArray();
		for (int i = 0; i + 1 < chars.length; i += 2) {
			char msb = chars[i];
			char lsb = chars[(i + 1)];

			// Example: "7f" gives (7 << 4) | 15 = 127.
			int b = (hexValue(msb) & 0x0F) << 4 | hexValue(lsb) & 0x0F;
			raw[(i >> 1)] = (byte) (b & 0xFF);
		}
		return raw;
	}
	
	/**
	 * 生成16字节的AES密钥
	 */
	private SecretKeySpec buildAesKey(String key) {
		// MD5 always yields 16 bytes, so any key string, whatever its length, gives an AES-128
		// key.
		try {
			MessageDigest sha = MessageDigest.getInstance("md5");
			byte[] keyData = key.getBytes("UTF-8");
			byte[] aesKey = sha.digest(keyData);
			SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, "AES");
			return aesKeySpec;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回密文，已经转换成16进制
	 */
	public String encrypt(String data, String key) {
		String hex = null;
		try {
			// Text is encoded as UTF-8 here and decoded as UTF-8 in decrypt, so the round trip
			// keeps non-ASCII characters.
			byte[] src = data.getBytes("UTF-8");
			hex = bytesToHex(encryptBytes(src, key));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hex;
	}
	

	public String encryptWithPrefix(String data, String key, String prefx) {
		// The prefix goes before the key, so data with key "k" and prefix "p" is encrypted under
		// the key string "pk".
		return encrypt(data, prefx + key);
	}

	public byte[] encryptBytes(byte[] data, String key) {
		try {
			// A new Cipher is made for each call, so calls share no cipher state.
			Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(IV);
			aesCipher.init(Cipher.ENCRYPT_MODE, buildAesKey(key), iv);
			// PKCS5 padding always adds 1 to 16 bytes, so a 16-byte input gives 32 bytes, which is
			// 64 hex characters.
			byte[] cipherBytes = aesCipher.doFinal(data);
			return cipherBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String decrypt(String hexString, String key) {
		String result = null;
		try {
			byte[] cipherBytes = hexToBytes(hexString);

			byte[] plainBytes = decryptBytes(cipherBytes, key);
			// A failed decryption, such as one with a wrong key or bad padding, gives null from
			// decryptBytes and so null here.
			if (plainBytes != null)
				result = new String(plainBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String decryptWithPrefix(String data, String key, String prefx) {
		return decrypt(data, prefx + key);
	}

	public byte[] decryptBytes(byte[] data, String key) {
		try {
			Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(IV);
			aesCipher.init(Cipher.DECRYPT_MODE, buildAesKey(key), iv);
			byte[] plainBytes = aesCipher.doFinal(data);
			return plainBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
