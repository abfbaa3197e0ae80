/*
 * Static date helpers built on Calendar and SimpleDateFormat, using the default time zone and
 * locale. Timestamps are epoch milliseconds. formatTimestamp writes the compact
 * "yyyyMMdd_HHmmss_SSS" form, and parseTimestamp reads it back by pairing the fieldRanges offsets
 * with calendarFields. Day comparisons go through startOfDay, and the weekday helpers map
 * DAY_OF_WEEK to an index from 0 (Sunday) to 6 through weekdayValues. The formatters return an
 * empty string for negative input.
 */
package cn.briletia.martin.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Index i names the Calendar field that parseTimestamp fills from the i-th column of
     * fieldRanges.
     */
    public static final int[] calendarFields = {
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
            Calendar.MILLISECOND };
    public static final int[] weekdayValues = {
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
            Calendar.SATURDAY };
    /**
     * Numerals one to twelve at indexes 0 to 11.
     */
    public static final String[] chineseNumerals = new String[] { "一", "二", "三",
            "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
    // first and last character offsets of each field in "yyyyMMdd_HHmmss_SSS"
    private static final int[][] fieldRanges = {
            { 0, 4, 6, 9, 11, 13, 16 }, { 3, 5, 7, 10, 12, 14, 18 } };

    /**
     * Calendar.add carries into the month and year, so adding one day to the last day of a month
     * gives the first of the next month.
     */
    public static long addDays(long then, int numDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(then);
        calendar.add(Calendar.DATE, numDays);
        return calendar.getTimeInMillis();
    }

    public static long parseTimestamp(String timestamp) {
        long millis = -1;

        if (timestamp == null) {
            return millis;
        }

        timestamp = timestamp.trim();

        // Rejects anything that is not exactly 19 characters after trimming; null and bad input
        // give -1.
        if (timestamp.length() != "yyyyMMdd_HHmmss_SSS".length()) {
            return millis;
        }

        int[] values = new int[calendarFields.length];
        Arrays.fill(values, -1);
        // The Calendar starts at the current time, but every field down to milliseconds is
        // overwritten, so the result depends only on the string and the time zone.
        Calendar calendar = Calendar.getInstance();

        try {
            for (int i = 0; i < values.length; i++) {
                // The end offset is inclusive, hence the +1. Year is characters 0..3, month 4..5,
                // and milliseconds 16..18. Non-digit text throws NumberFormatException, which the
                // catch turns into -1.
                values[i] = Integer.valueOf(timestamp.substring(
                        fieldRanges[0][i], fieldRanges[1][i] + 1));
                if (calendarFields[i] == Calendar.MONTH) {
                    // Calendar months are zero-based, so "01" becomes 0; a month of "00" becomes
                    // -1 and is rejected just below.
                    values[i]--;
                }
                if (values[i] >= 0) {
                    calendar.set(calendarFields[i], values[i]);
                } else {
                    return millis;
                }
            }
        } catch (Exception e) {
            return millis;
        }

        // The default Calendar is lenient and normalises out-of-range values; for example, a day
        // of 32 rolls into the next month.
        millis = calendar.getTimeInMillis();
        return millis;
    }

    public static ActivityLevel currentActivityLevel() {
        ActivityLevel activityLevel = ActivityLevel.LOW;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 8 to 19 give HIGH, 7 and 20 to 22 give MEDIUM, and 23 through 6 give LOW.
        if (hour > 6 && hour < 23) {
            activityLevel = (hour >= 8 && hour <= 19) ? ActivityLevel.HIGH
                    : ActivityLevel.MEDIUM;
        }

        return activityLevel;
    }

    public static String formatTimestamp(long then) {
        if (then < 0) {
            return "";
        }
        Date date = new Date(then);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        return df.format(date);
    }

    public static String weekdayLabel(long then, boolean chinese) {
        int weekday = weekdayIndex(then);
        String str = null;

        // A true flag picks the one-character prefix, and false picks the two-character one.
        if (chinese) {
            str = "周";
        } else {
            str = "星期";
        }

        String enNames = "日一二三四五六";

        if (weekday >= 0 && weekday <= 6) {
        } else {
            weekday = 0;
        }

        // The characters run Sunday first to match weekdayValues, so index 0 appends the Sunday
        // character.
        str += enNames.charAt(weekday);

        return str;
    }

    public static boolean isSameDay(long a, long b) {
        return startOfDay(a) == startOfDay(b);
    }

    public static int daysBetween(long a, long b) {
        // Both ends are moved to midnight first, so two times on the same calendar day give 0
        // whatever their hours.
        long delta = Math.abs(startOfDay(a) - startOfDay(b));
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change; for example, 47
        // hours between midnights is 1.96 days and rounds to 2.
        delta = Math.round(delta / (1000.0 * 60 * 60 * 24));
        return (int) delta;
    }

    public static String weekdayName(long when) {
        return weekdayLabel(when, false);
    }

    public static String formatDate(long firstVisit) {
        if (firstVisit < 0) {
            return "";
        }
        Date date = new Date(firstVisit);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        return df.format(date);
    }

    public static String durationText(long start, long end) {
        start = truncateSeconds(start);
        end = truncateSeconds(end);
        long delta = Math.abs(start - end);
        // Seconds were truncated first, so delta is whole minutes. For 1500 minutes: days 1, hours
        // 1500%1440/60 = 1, minutes 60-60 = 0.
        delta = delta / 1000 / 60;
        long days = delta / 24 / 60;
        long hours = delta % (24 * 60) / 60;
        long minutes = delta % (24 * 60) - hours * 60;
        String text = "";
        text += days == 0 ? "" : days + "天";

        // A non-zero day count is the whole text ("1天" for 1500 minutes). Under an hour gives
        // "45min" for 45, or "1 min" for 0. An hour or more under a day goes to
        // FormatUtils.formatMinutes plus "h".
        if (text.length() <= 0) {
            if (delta < 60) {
                text += minutes == 0 ? "" : (int) minutes + "min";

                if (text.length() <= 0) {
                    text = "1 min";
                }
            } else {
                text = FormatUtils.formatMinutes(delta) + "h";
            }
        }

        return text;
    }

    public static String formatShortDate(long then) {
        if (then < 0) {
            return "";
        }
        Date date = new Date(then);
        SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd");
        return df.format(date);
    }

    public static String formatFileDate(long when) {
        if (when < 0) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");
        String formatted = df.format(new Date(when));
        return formatted;
    }

    public static String formatMonthDay(long when) {
        if (when < 0) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("MM/dd");
        String formatted = df.format(new Date(when));
        return formatted;
    }

    public static String formatHourMinute(long when) {
        if (when < 0) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formatted = df.format(new Date(when));
        return formatted;
    }

    public static String formatTime(long when) {
        if (when < 0) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formatted = df.format(new Date(when));
        return formatted;
    }

    public static int weekdayIndex(long then) {
        int dayIndex = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(then);
        int d = calendar.get(Calendar.DAY_OF_WEEK);

        // If DAY_OF_WEEK matches nothing, the index stays 0 (Sunday).
        for (int i = 0; i < weekdayValues.length; i++) {
            if (weekdayValues[i] == d) {
                dayIndex = i;
                break;
            }
        }

        return dayIndex;
    }

    public static int monthOf(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Zero-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Midnight, in the default time zone, of the day that contains then.
     */
    public static long startOfDay(long then) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(then);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Drops seconds and milliseconds so that durationText counts whole minutes; two times within
     * the same minute differ by zero.
     */
    private static long truncateSeconds(long when) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(when);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }
}
