package com.taltalia.publico.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvUtils {

    /**
     * The form of the UTC times the SDK hands to the app (e.g. a share's expiry); the app's
     * QvDateUtil.getStringToUtcDate reads it back.
     */
    public static final String UTC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private QvUtils() {
    }

    /**
     * Milliseconds since the epoch as UTC time in UTC_DATE_FORMAT.
     */
    public static String getUtcDateToString(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(UTC_DATE_FORMAT, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }
}
