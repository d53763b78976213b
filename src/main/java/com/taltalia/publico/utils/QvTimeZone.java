package com.taltalia.publico.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's time zone in the forms the devices take.
 */
public class QvTimeZone {

    private QvTimeZone() {
    }

    /**
     * The offset in force now, summer time included, as "GMT+08:00" / "GMT-03:30".
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return formatOffset(tz.getOffset(System.currentTimeMillis()));
    }

    /**
     * For devices that keep summer time apart: the standard offset without summer time, followed
     * by the zone's id, e.g. "GMT+01:00 Europe/Berlin"; summer time is then sent with
     * isCurrentDayLight.
     */
    public static String getCurrentTimeZoneEx() {
        TimeZone tz = TimeZone.getDefault();
        return formatOffset(tz.getRawOffset()) + " " + tz.getID();
    }

    /**
     * True when the phone's zone is in summer time now.
     */
    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    static String formatOffset(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+",
                minutes / 60, minutes % 60);
    }
}
