/*
 * Holds one alarm push record (alarm id, device id, event code, time, camera id, channel number
 * and name) plus a nested aps block with badge, sound and an alert carrying a title and body. The
 * getters for aps, alert, title and body fill in a missing value on first read and store it. A
 * chained read such as getAps().getAlert().getBody() therefore always yields a string, never null.
 */
package com.taltalia.qvpushgt;

/**
 * 报警推送实体类
 */
public class HsAlarmMessage {

    private String AlarmId;      //报警ID
    private String DevUmid;
    private int AlarmEvent;         //事件类型
    private String AlarmTime;         //报警时间
    private String CameraId;        //云视通
    private int DevChNo;         //设备通道号
    private String CameraName;        //设备通道名称
    private ApsBean aps;

    public String getDevUmid() {
        return DevUmid;
    }

    public void setDevUmid(String devUmid) {
        DevUmid = devUmid;
    }

    public int getAlarmEvent() {
        return AlarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        AlarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        AlarmTime = alarmTime;
    }

    public String getCameraId() {
        return CameraId;
    }

    public void setCameraId(String cameraId) {
        CameraId = cameraId;
    }

    public int getDevChNo() {
        return DevChNo;
    }

    public void setDevChNo(int devChNo) {
        DevChNo = devChNo;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }

    /**
     * Creates and keeps an empty ApsBean the first time it is read with none set; a later
     * setAps(null) makes the next read create a fresh one.
     */
    public ApsBean getAps() {
        if (aps == null)
            aps = new ApsBean();
        return aps;
    }

    public void setAps(ApsBean aps) {
        this.aps = aps;
    }

    public String getAlarmId() {
        return AlarmId;
    }

    public void setAlarmId(String alarmId) {
        AlarmId = alarmId;
    }

    /**
     * Gson or a similar mapper would match JSON keys to the field names badge, sound and alert as
     * written.
     */
    public static class ApsBean {

        private int badge;
        private String sound;
        private AlertBean alert;

        public int getBadge() {
            return badge;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        /**
         * Same lazy creation as getAps, so an aps without an alert still hands back an AlertBean
         * whose title and body read as "".
         */
        public AlertBean getAlert() {
            if (alert == null)
                alert = new AlertBean();
            return alert;
        }

        public void setAlert(AlertBean alert) {
            this.alert = alert;
        }

        public static class AlertBean {

            private String title;
            private String body;

            /**
             * A null title is replaced by "" and stored, so reading it also changes the object's
             * state.
             */
            public String getTitle() {
                if (title == null)
                    title = "";
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Like getTitle, turns a null body into a stored "".
             */
            public String getBody() {
                if (body == null)
                    body = "";
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
    }
}
