package com.taltalia.qvweb.device.entity;

/**
 * Firmware upgrade state: status (the device's number: 2 downloading, 4 a newer version is
 * available, 7 upgrading), and the newest version with its release time.
 */
public class QvDeviceUpgradeStatusInfo {
    private int status;
    private String version;
    private String time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "QvDeviceUpgradeStatusInfo{" +
                "status=" + status +
                ", version=" + version +
                ", time=" + time +
                '}';
    }
}
