/*
 * Describes one smart light by id and name with its mode, delay and on or off status; all values
 * are stored as given through the setters, so an unset instance has id 0, a null name and status
 * 0, which reads as off.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One smart light: its mode, switch-off delay (seconds) and on (1) or off (0).
 */
public class QvSmartLightInfo {
    private int id;
    private String name;
    private int mode;
    /**
     * Seconds, as an int; the room-level QvDeviceSmartLightInfo keeps the same kind of value in
     * delayTime.
     */
    private int delay;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QvSmartLightInfo{" +
                "id=" + id +
                ", name=" + name +
                ", mode=" + mode +
                ", delay=" + delay +
                ", status=" + status +
                '}';
    }
}
