/*
 * Groups the PIR alarm switch and sensitivity with a list of per-weekday Schedule entries; the
 * list is stored and returned as the same reference, so a change made through getScheduleList
 * shows in this object. Nothing here checks how many entries the list holds or that week stays in
 * 0..6.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * PIR (body heat) alarm: on or off, sensitivity, and one schedule per weekday.
 */
public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    /**
     * Null until setScheduleList is called, and toString then prints "null".
     */
    private List<Schedule> scheduleList;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    @Override
    public String toString() {
        return "QvDevicePIRConfigInfo{" +
                "enable=" + enable +
                ", sensitivity=" + sensitivity +
                ", scheduleList=" + scheduleList +
                '}';
    }

    /**
     * week: 0 is Monday ... 6 is Sunday; start and end are "HH:mm:ss".
     */
    public static class Schedule {
        /**
         * A per-day flag, kept apart from the outer enable.
         */
        private boolean enable;
        private int week;
        /**
         * Start and end stay text and are never parsed here, so a malformed time or an end earlier
         * than the start is stored as is.
         */
        private String start;
        private String end;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        @Override
        public String toString() {
            return "Schedule{" +
                    "enable=" + enable +
                    ", week=" + week +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }
}
