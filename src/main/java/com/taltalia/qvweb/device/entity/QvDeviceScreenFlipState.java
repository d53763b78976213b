package com.taltalia.qvweb.device.entity;

/**
 * Picture flip of a channel: 0 normal, 1 flipped, or the rotation angle where the device takes one.
 */
public class QvDeviceScreenFlipState {
    private int channel;
    private int state;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "QvDeviceScreenFlipState{" +
                "channel=" + channel +
                ", state=" + state +
                '}';
    }
}
