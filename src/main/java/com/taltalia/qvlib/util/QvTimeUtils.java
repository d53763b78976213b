package com.taltalia.qvlib.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to text and back, in the phone's time zone. Without a pattern, DEFAULT_PATTERN
 * ("yyyy-MM-dd HH:mm:ss") is used both ways, so date2String and string2Date pair up.
 */
public class QvTimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private QvTimeUtils() {
    }

    /**
     * A new formatter for the pattern, with English digits whatever the phone's language.
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * The date as text; "" for null.
     */
    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) return "";
        return getSimpleDateFormat(pattern).format(date);
    }

    /**
     * Reads the text; null when it is empty or not in the pattern.
     */
    public static Date string2Date(String text) {
        return string2Date(text, DEFAULT_PATTERN);
    }

    public static Date string2Date(String text, String pattern) {
        if (text == null || text.isEmpty()) return null;
        try {
            return getSimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            LogUtil.e("string2Date: cannot read \"" + text + "\" as " + pattern);
            return null;
        }
    }

    /**
     * Milliseconds since the epoch; -1 when the text is empty or not in the pattern.
     */
    public static long string2Milliseconds(String text) {
        return string2Milliseconds(text, DEFAULT_PATTERN);
    }

    public static long string2Milliseconds(String text, String pattern) {
        Date date = string2Date(text, pattern);
        return date == null ? -1 : date.getTime();
    }

    /**
     * With a formatter of the caller's (for many texts in a row); -1 when the text is empty or not
     * in its pattern.
     */
    public static long string2Milliseconds(String text, DateFormat format) {
        Date date = string2Date(text, format);
        return date == null ? -1 : date.getTime();
    }

    public static Date string2Date(String text, DateFormat format) {
        if (text == null || text.isEmpty() || format == null) return null;
        try {
            return format.parse(text);
        } catch (ParseException e) {
            LogUtil.e("string2Date: cannot read \"" + text + "\"");
            return null;
        }
    }

    public static String milliseconds2String(long millis) {
        return milliseconds2String(millis, DEFAULT_PATTERN);
    }

    public static String milliseconds2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static Date milliseconds2Date(long millis) {
        return new Date(millis);
    }

    /**
     * A Calendar set to the date (to now for null).
     */
    public static Calendar getCalendarByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * A duration in seconds as "HH:mm:ss" (hours keep counting past 24; negatives count as 0).
     * Example: 3723 gives "01:02:03".
     */
    public static String secondDuration2time(long seconds) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }
}
