package cn.briletia.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	/**
	 * Chinese characters by the reading that the text's known pinyin has at their place where one
	 * of theirs does ("chongqing" reads 重 as "chong"), else by their first reading; other
	 * characters as they are, lower case.
	 */
	public static Spelling getSpelling(String text, String pinyin) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder full = new StringBuilder();
		StringBuilder first = new StringBuilder();
		for (char c : text.toCharArray()) {
			String spell = String.valueOf(c).toLowerCase();
			try {
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (readings != null && readings.length > 0) {
					spell = readings[0];
					for (String reading : readings) {
						if (pinyin.startsWith(reading, full.length())) {
							spell = reading;
							break;
						}
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid combination
			}
			full.append(spell);
			if (spell.length() > 0) {
				first.append(spell.charAt(0));
			}
		}
		return new Spelling(full.toString(), first.toString());
	}
}
