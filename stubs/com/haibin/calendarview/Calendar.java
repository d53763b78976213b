/*
 * Stand-in for com.haibin.calendarview.Calendar (the calendar view library's day), which no
 * registry serves: only the members the app uses.
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

/**
 * One day of the calendar view; month is 1-based (1 = January). toString() gives "yyyyMMdd", the
 * key under which CalendarView.setSchemeDate looks days up.
 */
public final class Calendar implements Serializable {
    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
