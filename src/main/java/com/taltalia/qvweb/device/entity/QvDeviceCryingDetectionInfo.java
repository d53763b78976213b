/*
 * Holder for crying-detection settings whose on/off flag and sensitivity are stored independently
 * and carry no checks.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Crying detection: on or off, and the sensitivity.
 */
public class QvDeviceCryingDetectionInfo {
    private boolean enable;
    /**
     * Any int is kept, and setting it does not change enable.
     */
    private int sensitivity;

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

    @Override
    public String toString() {
        return "QvDeviceCryingDetectionInfo{" +
                "enable=" + enable +
                ", sensitivity=" + sensitivity +
                '}';
    }
}
