/*
 * Stand-in for the native player SDK's date-time entity (com.taltalia.qvplayer, no registry serves
 * it): a local date and time to the millisecond, with months 1-based. Read from milliseconds, a
 * Calendar, or a text such as "2026-12-15t10:00:00z" or "2026-12-15 10:00:00" (the digit groups in
 * order: year, month, day, hour, minute, second, millisecond).
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class QvDateTime implements Serializable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;

    public QvDateTime() {
    }

    public QvDateTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        setFrom(c);
    }

    public QvDateTime(Calendar calendar) {
        setFrom(calendar == null ? Calendar.getInstance() : calendar);
    }

    public QvDateTime(String text) {
        int[] parts = new int[7];
        int count = 0;
        int value = -1;
        if (text != null) {
            for (int i = 0; i < text.length() && count < parts.length; i++) {
                char ch = text.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    value = (value < 0 ? 0 : value * 10) + (ch - '0');
                } else if (value >= 0) {
                    parts[count++] = value;
                    value = -1;
                }
            }
            if (value >= 0 && count < parts.length) {
                parts[count++] = value;
            }
        }
        year = parts[0];
        month = parts[1];
        day = parts[2];
        hour = parts[3];
        minute = parts[4];
        second = parts[5];
        millisecond = parts[6];
    }

    private void setFrom(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        millisecond = c.get(Calendar.MILLISECOND);
    }

    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, millisecond);
        return c;
    }

    /** Milliseconds since the epoch for this local time. */
    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /** The time as the devices' XML text, "yyyy-MM-ddtHH:mm:ssz". */
    public String parseXml() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02dt%02d:%02d:%02dz", year, month, day, hour, minute, second);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    @Override
    public String toString() {
        return parseXml();
    }
}
