package com.taltalia.publico.entity;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions between the cloud's time strings ("yyyy-MM-dd HH:mm:ss", in UTC) and milliseconds.
 */
public class QvDateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private QvDateUtil() {
    }

    /**
     * Milliseconds of a UTC time string; 0 when the string is empty or not in DATE_FORMAT (a time
     * long past, so an expiry that can't be read counts as expired).
     */
    public static long getStringToUtcDate(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(utcTime.trim());
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The time in DATE_FORMAT in this device's time zone. */
    public static String getDateToString(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(millis));
    }
}
