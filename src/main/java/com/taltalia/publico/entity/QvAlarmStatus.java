package com.taltalia.publico.entity;

/**
 * Alarm push setting of a device (or one channel): whether pushes are on, and which alarm event
 * types are subscribed, one bit per event type (bit n for event type n).
 */
public class QvAlarmStatus {
    private long status;
    private boolean enable;
    /** Whether the device is shared to the account that holds this setting. */
    private boolean ifShare;

    public QvAlarmStatus() {
    }

    public QvAlarmStatus(long status, boolean enable, boolean ifShare) {
        this.status = status;
        this.enable = enable;
        this.ifShare = ifShare;
    }

    /** All subscriptions as a bit mask. */
    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /** Whether alarms of this event type are subscribed; false for types outside 0..63. */
    public boolean getStatus(int eventType) {
        if (eventType < 0 || eventType >= 64) {
            return false;
        }
        return (status & (1L << eventType)) != 0;
    }

    /** Subscribes to or drops one event type; types outside 0..63 are ignored. */
    public void setStatus(int eventType, boolean subscribe) {
        if (eventType < 0 || eventType >= 64) {
            return;
        }
        if (subscribe) {
            status |= 1L << eventType;
        } else {
            status &= ~(1L << eventType);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isIfShare() {
        return ifShare;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    @Override
    public String toString() {
        return "QvAlarmStatus{status=" + Long.toBinaryString(status) + ", enable=" + enable
                + ", ifShare=" + ifShare + '}';
    }
}
