/*
 * Models set-video-program as a tree of mutable beans: the root holds a Channel, the Channel a
 * Recordconfig, and the Recordconfig the mode string plus a Schedule of seven weekday objects,
 * each wrapping one VideoTime. A caller builds it top-down by creating each level and passing it
 * to its parent's setter, and any level not set stays null. Nothing is checked or derived, and
 * each toString calls down into its children so the whole tree prints at once.
 */
package com.taltalia.qvweb.device.bean.requset;

/**
 * Content of set-video-program: the recording mode and, for "schedule", one period per weekday.
 */
public class VideoProgramContent {
    /**
     * Null on a new instance, so an unfilled root carries no record settings at all.
     */
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "VideoProgramContent{" +
                "channel=" + channel +
                '}';
    }

    /**
     * Adds only one level of nesting around the record settings and holds nothing else.
     */
    public static class Channel {
        /**
         * Null until set; toString then shows recordconfig=null.
         */
        private Recordconfig recordconfig;

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "recordconfig=" + recordconfig +
                    '}';
        }
    }

    /**
     * recordcontrol: "manual" (no recording) or "schedule".
     */
    public static class Recordconfig {
        /**
         * Any string is accepted; nothing here restricts it to the two modes named above.
         */
        private String recordcontrol;
        /**
         * Kept independently of recordcontrol: setting the mode to manual neither clears nor
         * ignores a schedule already set, and the schedule mode does not require one here.
         */
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }

        @Override
        public String toString() {
            return "Recordconfig{" +
                    "recordcontrol=" + recordcontrol +
                    ", schedule=" + schedule +
                    '}';
        }
    }

    /**
     * Each weekday is its own field and its own type, so a schedule holds at most one period per
     * day; a day left null has no period in this object.
     */
    public static class Schedule {
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }

        @Override
        public String toString() {
            // Descends into each day and its VideoTime; unset days print as null.
            return "Schedule{" +
                    "monday=" + monday +
                    ", tuesday=" + tuesday +
                    ", wednesday=" + wednesday +
                    ", thursday=" + thursday +
                    ", friday=" + friday +
                    ", saturday=" + saturday +
                    ", sunday=" + sunday +
                    '}';
        }
    }

    /**
     * type "md,alarm" or "standard"; start and end "HH:mm:ss".
     */
    public static class VideoTime {
        /**
         * type is one String, so a combined value such as md,alarm stays a single comma-joined
         * text rather than a list.
         */
        private String type;
        /**
         * start and end are never compared or parsed here, so a period like 22:00:00 to 06:00:00,
         * or a malformed time, is held exactly as given.
         */
        private String start;
        private String end;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
            return "VideoTime{" +
                    "type=" + type +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    /**
     * Monday through Sunday share this same shape, one VideoTime field, but are distinct types, so
     * a Monday cannot be passed to setTuesday; moving a period to another day means setting its
     * VideoTime on an instance of that day's class.
     */
    public static class Monday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        /**
         * Stores the reference, not a copy, so one VideoTime set on several days is shared and a
         * later change to it shows on every one of those days.
         */
        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Monday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Tuesday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Tuesday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Wednesday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Wednesday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Thursday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Thursday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Friday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Friday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Saturday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Saturday{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Sunday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        /**
         * As with the other days, setting null removes that day's period from the object.
         */
        public void setTime(VideoTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Sunday{" +
                    "time=" + time +
                    '}';
        }
    }
}
