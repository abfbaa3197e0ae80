/*
 * Input checks for the password and phone fields. validatePassword shows a toast naming the failed
 * rule, length or characters, and returns false. isValidPhone only matches and shows nothing.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.common.widget.ToastUtils;

import java.util.regex.Pattern;

public class InputValidator {
	
	public static boolean validatePassword(Context context, String password) {
		boolean rc = false;
		
		// A null password throws NullPointerException here.
		if(password.length() >= 6 && password.length() <= 18) {
			// \w already covers digits and underscore, so the class adds only the dot; "abc.123"
			// passes and "abc-123" fails.
			String regex = "^[\\w\\d_\\.]{6,18}$";
			boolean validated = Pattern.matches(regex, password);
			
			if(!validated) {
				ToastUtils.makeText(context, "密码含有非法字符").show();
			} else {
				rc = true;
			}
		} else {
			ToastUtils.makeText(context, "密码长度必须在6 - 18个字符之间").show();
		}
		
		return rc;
	}
	
	public static boolean isValidPhone(String phone) {
		boolean rc = false;
		// Exactly eleven digits with a leading 1; a null phone throws.
		String regex = "^1\\d{10}$";
		rc = Pattern.matches(regex, phone);
		return rc;
	}
}
