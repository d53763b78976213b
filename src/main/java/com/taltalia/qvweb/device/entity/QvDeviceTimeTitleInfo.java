/*
 * Holds one channel's on-screen time title: whether it shows, where it sits and how its date and
 * time are written. Values are stored unchecked and there is only the default constructor, so an
 * unset instance is disabled, with x and y at 0 and both formats null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Time title (OSD) of one channel: shown or not, its place (fractions of the picture) and its
 * formats.
 */
public class QvDeviceTimeTitleInfo {
    private int channel;
    private boolean enable;
    /**
     * As fractions of the picture, x 0.5 marks the middle of the width; nothing here keeps x or y
     * between 0 and 1.
     */
    private float x;
    private float y;
    private String dateFormat;
    private String timeFormat;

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

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    @Override
    public String toString() {
        return "QvDeviceTimeTitleInfo{" +
                "channel=" + channel +
                ", enable=" + enable +
                ", x=" + x +
                ", y=" + y +
                ", dateFormat=" + dateFormat +
                ", timeFormat=" + timeFormat +
                '}';
    }
}
