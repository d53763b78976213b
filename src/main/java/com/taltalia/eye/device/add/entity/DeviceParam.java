/*
 * Pairs a device's channel count with a raw ability byte array, marked deprecated, which the
 * constructor and setter store by reference without copying or checking.
 */
package com.taltalia.eye.device.add.entity;

public class DeviceParam {
    private int channelNum;
    @Deprecated
    private byte[] abilitySet;

    public DeviceParam(int channelNum, byte[] abilitySet) {
        this.channelNum = channelNum;
        this.abilitySet = abilitySet;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public byte[] getAbilitySet() {
        return abilitySet;
    }

    public void setAbilitySet(byte[] abilitySet) {
        this.abilitySet = abilitySet;
    }
}
