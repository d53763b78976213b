/*
 * Holds one device's capability data in two forms side by side: the ability string and seven
 * boolean flags, all as plain mutable state. Nothing here derives the flags from the string or
 * checks that they agree; each setter just stores its value.
 */
package com.taltalia.qvweb.device.entity;

/**
 * What a device reports about itself in its system ability reply (command get-system-ability).
 * ability is the packed, Base64-encoded form that QvDeviceAbility reads (the device's
 * transparent base data); the flags are the same facts one by one.
 */
public class QvDeviceAbilityInfo {
    /**
     * Null until set. toString prints the whole string, so a long packed value makes the printed
     * form long too.
     */
    private String ability;
    /**
     * The flags are primitives, so an unset flag reads false and can't be told apart from a device
     * that reported the ability as absent.
     */
    private boolean talk;
    private boolean smartLight;
    private boolean alarmOut;
    private boolean alarmIn;
    private boolean zeroChannelPreview;
    private boolean backward;
    private boolean recordStreamMutex;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public boolean isSmartLight() {
        return smartLight;
    }

    public void setSmartLight(boolean smartLight) {
        this.smartLight = smartLight;
    }

    public boolean isAlarmOut() {
        return alarmOut;
    }

    public void setAlarmOut(boolean alarmOut) {
        this.alarmOut = alarmOut;
    }

    public boolean isAlarmIn() {
        return alarmIn;
    }

    public void setAlarmIn(boolean alarmIn) {
        this.alarmIn = alarmIn;
    }

    public boolean isZeroChannelPreview() {
        return zeroChannelPreview;
    }

    public void setZeroChannelPreview(boolean zeroChannelPreview) {
        this.zeroChannelPreview = zeroChannelPreview;
    }

    public boolean isBackward() {
        return backward;
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public boolean isRecordStreamMutex() {
        return recordStreamMutex;
    }

    public void setRecordStreamMutex(boolean recordStreamMutex) {
        this.recordStreamMutex = recordStreamMutex;
    }

    @Override
    public String toString() {
        return "QvDeviceAbilityInfo{" +
                "ability=" + ability +
                ", talk=" + talk +
                ", smartLight=" + smartLight +
                ", alarmOut=" + alarmOut +
                ", alarmIn=" + alarmIn +
                ", zeroChannelPreview=" + zeroChannelPreview +
                ", backward=" + backward +
                ", recordStreamMutex=" + recordStreamMutex +
                '}';
    }
}
