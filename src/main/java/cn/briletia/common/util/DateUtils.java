/*
 * Holds one shared formatter for dates written as four-digit year, month and day.
 */
package cn.briletia.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateUtils {
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
}
