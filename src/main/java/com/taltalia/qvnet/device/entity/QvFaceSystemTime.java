package com.taltalia.qvnet.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time as the face functions of a device use it (a birthday, the bounds of a capture
 * search). Months run from 1 to 12. A new instance is all zeros, which the device reads as unset.
 */
public class QvFaceSystemTime implements Parcelable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public QvFaceSystemTime() {
    }

    /**
     * Takes the fields of the given date in the default time zone; a null date leaves all zeros.
     */
    public QvFaceSystemTime(Date date) {
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public QvFaceSystemTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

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

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * The same instant as a Date in the default time zone; null when the year is unset (0).
     */
    public Date toDate() {
        if (year == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Math.max(month, 1) - 1, Math.max(day, 1), hour, minute, second);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return "QvFaceSystemTime{" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
    }

    protected QvFaceSystemTime(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
    }

    public static final Creator<QvFaceSystemTime> CREATOR = new Creator<QvFaceSystemTime>() {
        @Override
        public QvFaceSystemTime createFromParcel(Parcel source) {
            return new QvFaceSystemTime(source);
        }

        @Override
        public QvFaceSystemTime[] newArray(int size) {
            return new QvFaceSystemTime[size];
        }
    };
}
