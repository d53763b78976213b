package com.taltalia.qvweb.device.entity;

/**
 * Whether the device can pan and tilt, and its current motion (0 stopped, else the action).
 */
public class QvDevicePanTiltControlState {
    private boolean support;
    private int state;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "QvDevicePanTiltControlState{" +
                "support=" + support +
                ", state=" + state +
                '}';
    }
}
