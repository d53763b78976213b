package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC times from the SDK and the server shown in the phone's own time zone.
 */
public class QvDateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String[] UTC_FORMATS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyyMMdd'T'HHmmss'Z'",
    };

    private QvDateUtil() {
    }

    /**
     * Reads a UTC time ("yyyy-MM-dd HH:mm:ss", or the ISO forms with a 'T'); null when the text
     * is empty or in none of these forms.
     */
    public static Date getStringToUtcDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String pattern : UTC_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.setLenient(false);
            try {
                return sdf.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * The time in the phone's time zone as "yyyy-MM-dd HH:mm:ss"; "" for null.
     */
    public static String getDateToString(Date date) {
        return getDateToString(date, DEFAULT_FORMAT);
    }

    public static String getDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDateToString(long millis) {
        return getDateToString(new Date(millis));
    }
}
