package com.taltalia.eye.publico.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 描述: 日历相关(月份均从1开始)
 */
public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Formats a date whose month counts from 1, e.g. (2020, 3, 5, "yyyy-MM-dd") gives
     * "2020-03-05".
     */
    public static String toString(int year, int month, int day, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * The number of days of a month counted from 1: 28 to 31, leap years included.
     */
    public static int getMonthDaysCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
