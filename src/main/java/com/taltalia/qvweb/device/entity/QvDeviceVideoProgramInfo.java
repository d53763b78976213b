/*
 * Plain holder for one day's recording window, with no checks: nothing keeps day in 1..7 or type
 * at 1 or 2, and the times stay strings that are never parsed here.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of a recording schedule. day: 1 Monday ... 7 Sunday; type 1 alarm recording, 2 plain
 * recording; times "HH:mm:ss" (or "HH:mm" when sent).
 */
public class QvDeviceVideoProgramInfo {
    /**
     * For example type 2 with day 3, start "08:00:00" and end "18:00:00" stands for plain
     * recording on Wednesday from eight in the morning to six in the evening.
     */
    private int type;
    private int day;
    private String startTime;
    private String endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
        return "QvDeviceVideoProgramInfo{" +
                "type=" + type +
                ", day=" + day +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
