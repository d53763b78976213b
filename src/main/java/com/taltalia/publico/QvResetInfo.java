package com.taltalia.publico;

/**
 * What a device gives for resetting its binding: the reset code and when it stops being valid.
 */
public class QvResetInfo {
    private String uid;
    private String resetCode;
    private String expireTime;

    public QvResetInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "QvResetInfo{" + "uid=" + uid + ", resetCode=" + resetCode + ", expireTime=" + expireTime + '}';
    }
}
