/*
 * Formats dates through QvTimeUtils, moves a date by one day using the default Calendar, and
 * builds day-start, day-end and exact-time strings with literal 't' and 'z' markers.
 */
package com.taltalia.eye.publico.util;

import com.taltalia.qvlib.util.QvTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    public static String parseDateToStr(Date date, String format) {
        return QvTimeUtils.date2String(date, format);
    }

    public static Date getSpecifiedDayBefore(Date specifiedDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(specifiedDay);
        // Setting day 0, or a day past the month's end, rolls into the next or previous month when
        // the Calendar is lenient, which is the default, so the first of a month steps back to the
        // last day of the month before.
        int day = c.get(Calendar.DAY_OF_MONTH) - 1;
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static Date getSpecifiedDayAfter(Date specifiedDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(specifiedDay);
        int day = c.get(Calendar.DAY_OF_MONTH) + 1;
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static String converToYearMonthAndDay(Date date) {
        Calendar calendar = getCalendarByDate(date);
        // Calendar.MONTH counts from zero, hence the +1, and no field is zero-padded.
        return calendar.get(Calendar.YEAR) + " - " +
                (calendar.get(Calendar.MONTH) + 1) + " - " +
                calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar getCalendarByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static String convertToXmlStartTime(Date date) {
        // The fixed times 00:00:05 and 23:59:55 are joined to the formatted date as plain text.
        return parseDateToStr(date, DATE_FORMAT_YYYY_MM_DD) + "t" + "00:00:05" + "z";
    }

    public static String convertToXmlEndTime(Date date) {
        return parseDateToStr(date, DATE_FORMAT_YYYY_MM_DD) + "t" + "23:59:55" + "z";
    }

    public static String convertToXmlTime(Date date) {
        return parseDateToStr(date, DATE_FORMAT_YYYY_MM_DD + "'t'HH:mm:ss'z'");
    }

    /**
     * 获取当前的时区
     */
    public static String getCurrentTimeZone() {
        // false asks for the standard-time name, not the daylight one, in its short form.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }


}
