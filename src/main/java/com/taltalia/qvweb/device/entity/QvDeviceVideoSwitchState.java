/*
 * Holds a single int status; an unset instance reads 0, which is off, and any other value is kept
 * as given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video on (1) or off (0).
 */
public class QvDeviceVideoSwitchState {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QvDeviceVideoSwitchState{" +
                "status=" + status +
                '}';
    }
}
