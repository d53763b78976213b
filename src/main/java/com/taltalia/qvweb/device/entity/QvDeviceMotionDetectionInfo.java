/*
 * Plain holder for one channel's motion detection settings, filled through the setters; it has
 * only the implicit no-argument constructor, so an unset instance reads channel 0, disabled,
 * sensitivity 0 and a null range.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion detection of one channel: on or off, sensitivity and detection area.
 */
public class QvDeviceMotionDetectionInfo {
    private int channel;
    private boolean enable;
    private int sensitivity;
    /**
     * Detection area kept as a string; its format is not interpreted here, only stored and
     * printed.
     */
    private String range;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    @Override
    public String toString() {
        return "QvDeviceMotionDetectionInfo{" +
                "channel=" + channel +
                ", enable=" + enable +
                ", sensitivity=" + sensitivity +
                ", range=" + range +
                '}';
    }
}
