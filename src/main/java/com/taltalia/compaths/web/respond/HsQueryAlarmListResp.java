/*
 * Holds the result of an alarm list query as plain data: the outer object pairs a body BBean with
 * a header HBean, the body wraps a list of AlarmsBean entries, and each entry carries device,
 * image, time, user and state values for one alarm. Every accessor reads or writes its field
 * directly, with no validation or copying, so a caller sees exactly the objects that were set.
 */
package com.taltalia.compaths.web.respond;

import java.util.List;

public class HsQueryAlarmListResp {

    /**
     * Both parts stay null until set, because nothing in this class creates them.
     */
    private BBean b;
    private HBean h;

    public BBean getB() {
        return b;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    public HBean getH() {
        return h;
    }

    public void setH(HBean h) {
        this.h = h;
    }

    public static class BBean {
        /**
         * Null until setAlarms is called, so readers must handle a missing list as well as an
         * empty one.
         */
        private List<AlarmsBean> alarms;

        public List<AlarmsBean> getAlarms() {
            return alarms;
        }

        public void setAlarms(List<AlarmsBean> alarms) {
            this.alarms = alarms;
        }

        /**
         * One alarm entry: String fields stay null and int fields stay 0 when never set, so a real
         * 0 cannot be told apart from an absent value.
         */
        public static class AlarmsBean {

            private String dev_id;
            private String dev_name;
            private String alarm_big_img;
            /**
             * An int code with no mapping in this class; 0 is also what an unset entry reports.
             */
            private int alarm_event;
            private String alarm_id;
            private String alarm_small_img;
            private String dev_alarm_id;
            /**
             * Kept as text rather than a date type, so any parsing or ordering by time falls to
             * the caller.
             */
            private String alarm_time;
            private String user_id;
            private int alarm_state;

            private String alarm_info;

            public int getAlarm_state() {
                return alarm_state;
            }

            public void setAlarm_state(int alarm_state) {
                this.alarm_state = alarm_state;
            }

            public String getDev_id() {
                return dev_id;
            }

            public void setDev_id(String dev_id) {
                this.dev_id = dev_id;
            }

            public String getAlarm_info() {
                return alarm_info;
            }

            public void setAlarm_info(String alarm_info) {
                this.alarm_info = alarm_info;
            }

            public int getAlarm_event() {
                return alarm_event;
            }

            public void setAlarm_event(int alarm_event) {
                this.alarm_event = alarm_event;
            }

            public String getAlarm_small_img() {
                return alarm_small_img;
            }

            public void setAlarm_small_img(String alarm_small_img) {
                this.alarm_small_img = alarm_small_img;
            }

            public String getAlarm_id() {
                return alarm_id;
            }

            public void setAlarm_id(String alarm_id) {
                this.alarm_id = alarm_id;
            }

            public String getAlarm_big_img() {
                return alarm_big_img;
            }

            public void setAlarm_big_img(String alarm_big_img) {
                this.alarm_big_img = alarm_big_img;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getDev_alarm_id() {
                return dev_alarm_id;
            }

            public void setDev_alarm_id(String dev_alarm_id) {
                this.dev_alarm_id = dev_alarm_id;
            }

            public String getAlarm_time() {
                return alarm_time;
            }

            public void setAlarm_time(String alarm_time) {
                this.alarm_time = alarm_time;
            }

            public String getDev_name() {
                return dev_name;
            }

            public void setDev_name(String dev_name) {
                this.dev_name = dev_name;
            }

        }
    }

    /**
     * Header with three int fields and one String; the ints read 0 and v_um reads null until their
     * setters run.
     */
    public static class HBean {

        private int e;
        private int v;
        private String v_um;
        private int i;

        public int getI() {
            return i;
        }

        public void setI(int i) {
            this.i = i;
        }

        public String getV_um() {
            return v_um;
        }

        public void setV_um(String v_um) {
            this.v_um = v_um;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public int getE() {
            return e;
        }

        public void setE(int e) {
            this.e = e;
        }
    }
}
