/*
 * Plain mutable holder in which each getter and setter reads or writes its field directly, with no
 * checks or conversions, so whatever a caller passes is kept as it is. Until a setter runs,
 * numbers read 0, booleans read false, and strings, lists and the network config read null. Card
 * entries use the nested Info type and live in tfCardInfoList. Lists are stored and returned by
 * reference, so later changes to a list passed in show up here. toString prints every field, and
 * nested objects through their own toString.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvNetworkConfigInfo;
import java.util.List;

/**
 * Everything the device settings screens show, read with one request (command get-all-info).
 * screenFilpState and videoSwitchState are 1 for on; summerTime is "on" or "off"; upgradeStatus
 * is the status number as text; videoProgram is 0 (never record), 1 (alarm recording) or 2 (by
 * schedule, then videoProgramInfos holds the schedule); devAbility is the transparent ability data.
 */
public class QvDeviceAllInfo {
    /**
     * Nothing limits this to 0 or 1, and the default 0 reads as not on.
     */
    private int screenFilpState;
    private int videoSwitchState;
    /**
     * The enabled flag and the sensitivity below are stored separately, so setting a sensitivity
     * does not switch detection on.
     */
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    /**
     * Kept as raw text; nothing here parses it, so its format is whatever the sender wrote.
     */
    private String motionDetectionRange;
    private boolean moveDetection;
    private boolean cryingDetection;
    /**
     * No range check; any int is kept.
     */
    private int cryDetectionSensitivity;
    private boolean humanDetection;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private String timeZone;
    /**
     * Held as text, so a numeric comparison needs Integer.parseInt, which throws
     * NumberFormatException for null or non-numeric text.
     */
    private String upgradeStatus;
    private String latestVersion;
    /**
     * Kept as one opaque String; nothing here decodes it.
     */
    private String devAbility;
    /**
     * No check keeps this within 0 to 2, and the default 0 is the never-record value.
     */
    private int videoProgram;
    /**
     * Nothing ties this list to videoProgram, so it may be null or filled whatever the program
     * value is.
     */
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * A String rather than a boolean, so test it with "on".equals(summerTime), which also gives
     * false when it is null.
     */
    private String summerTime;
    private boolean formatting;
    /**
     * Null until set; one Info per card slot.
     */
    private List<Info> tfCardInfoList;
    /**
     * Its type comes from the shared entity package, and toString relies on that type's own
     * toString.
     */
    private QvNetworkConfigInfo networkConfigInfo;
    private String ssid;
    /**
     * Defaults to 0, so an unset value and a real reading of 0 look the same.
     */
    private int rssi;
    /**
     * No range check; any int is kept.
     */
    private int infraredLightMode;

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    /**
     * Same as the other list setter: the given list is kept by reference and may be null.
     */
    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    @Override
    public String toString() {
        // Strings are printed without quotes and null prints as "null"; lists print as [..] with
        // each element's toString, e.g. tfCardInfoList=[Info{id=0, exist=true, status=4,
        // total=30528, free=12000}].
        return "QvDeviceAllInfo{" +
                "screenFilpState=" + screenFilpState +
                ", videoSwitchState=" + videoSwitchState +
                ", motionDetectionEnabled=" + motionDetectionEnabled +
                ", motionDetectionSensitivity=" + motionDetectionSensitivity +
                ", motionDetectionRange=" + motionDetectionRange +
                ", moveDetection=" + moveDetection +
                ", cryingDetection=" + cryingDetection +
                ", cryDetectionSensitivity=" + cryDetectionSensitivity +
                ", humanDetection=" + humanDetection +
                ", humanTraceInfo=" + humanTraceInfo +
                ", ledStatus=" + ledStatus +
                ", mac=" + mac +
                ", version=" + version +
                ", releaseDate=" + releaseDate +
                ", model=" + model +
                ", timeZone=" + timeZone +
                ", upgradeStatus=" + upgradeStatus +
                ", latestVersion=" + latestVersion +
                ", devAbility=" + devAbility +
                ", videoProgram=" + videoProgram +
                ", videoProgramInfos=" + videoProgramInfos +
                ", summerTime=" + summerTime +
                ", formatting=" + formatting +
                ", tfCardInfoList=" + tfCardInfoList +
                ", networkConfigInfo=" + networkConfigInfo +
                ", ssid=" + ssid +
                ", rssi=" + rssi +
                ", infraredLightMode=" + infraredLightMode +
                '}';
    }

    /**
     * One storage card. status: 1 not formatted, 4 ready, other values an error; total and free are
     * in megabytes.
     */
    public static class Info {
        /**
         * Card slot number; defaults to 0.
         */
        private int id;
        /**
         * Defaults to false until set, so an unset entry reads as no card.
         */
        private boolean exist;
        private int status;
        /**
         * total and free are long, and nothing checks that free stays at or below total; used
         * space is total minus free, e.g. 30528 − 12000 = 18528 megabytes.
         */
        private long total;
        private long free;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }

        @Override
        public String toString() {
            // Same unquoted format as the outer toString.
            return "Info{" +
                    "id=" + id +
                    ", exist=" + exist +
                    ", status=" + status +
                    ", total=" + total +
                    ", free=" + free +
                    '}';
        }
    }
}
