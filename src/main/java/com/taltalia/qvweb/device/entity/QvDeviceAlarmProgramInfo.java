/*
 * Holds one day's alarm schedule entry as plain mutable state: an on/off switch, a day number, and
 * a start and end time.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of a motion-detection alarm schedule. day: 0 is Sunday, 1 to 6 Monday to Saturday.
 * Times are "HH:mm:ss"; "00:00:00" to "23:59:59" covers the whole day.
 */
public class QvDeviceAlarmProgramInfo {
    private boolean enabled;
    /**
     * Not range-checked; any int is stored as given.
     */
    private int day;
    /**
     * The times stay Strings and are not parsed. With the zero-padded "HH:mm:ss" form, text order
     * matches time order, so "09:30:00" sorts before "10:00:00".
     */
    private String startTime;
    private String endTime;

    /**
     * Leaves enabled false, day 0 and both times null.
     */
    public QvDeviceAlarmProgramInfo() {
    }

    /**
     * Stores its arguments as given, with no check that startTime comes before endTime.
     */
    public QvDeviceAlarmProgramInfo(boolean enabled, int day, String startTime, String endTime) {
        this.enabled = enabled;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "QvDeviceAlarmProgramInfo{" +
                "enabled=" + enabled +
                ", day=" + day +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
