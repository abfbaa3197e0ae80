package cn.briletia.martin.util;

import cn.briletia.common.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats of the screens. Used on the main thread only.
 */
public class DateFormats {
	public static final DateFormat dateFormat = DateUtils.DATE_FORMAT;
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final DateFormat dateFormatChinese = new SimpleDateFormat("yyyy年MM月dd日");
}
