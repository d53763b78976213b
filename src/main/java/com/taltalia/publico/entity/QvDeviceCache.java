/*
 * Holds the per-device values that are saved and read back as a plain bean, with a setter for each
 * field. Callers can build one fully through the seven-argument constructor, or start empty and
 * fill it with setters. Two caches are equal only when all seven fields match. The hash reads only
 * the uid, the protocol type and the ability data, so it stays consistent with that equality.
 */
package com.taltalia.publico.entity;

/**
 * What is kept of a device between runs (QvCacheSpUtil stores an array of these), so that a device
 * can be reached before the cloud list has loaded.
 */
public class QvDeviceCache {
    private String uid;
    private String password;
    private String dataEncodeKey;
    private String pwdExpiredTime;
    private int protocolType;
    /** The device's transparent base data (Base64 abilities). */
    private String abilityInfo;
    private String authCode;

    /**
     * Leaves every string null and protocolType 0; equals and hashCode both accept those nulls.
     */
    public QvDeviceCache() {
    }

    public QvDeviceCache(String uid, String password, String dataEncodeKey, String pwdExpiredTime,
                         int protocolType, String abilityInfo, String authCode) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
        this.protocolType = protocolType;
        this.abilityInfo = abilityInfo;
        this.authCode = authCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getPwdExpiredTime() {
        return pwdExpiredTime;
    }

    public void setPwdExpiredTime(String pwdExpiredTime) {
        this.pwdExpiredTime = pwdExpiredTime;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Null-safe string equality: two nulls match, but null and "" do not, so an unset field
     * differs from an empty one.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QvDeviceCache)) {
            return false;
        }
        QvDeviceCache other = (QvDeviceCache) o;
        // The int field is compared first since it is cheapest; any one differing field, including
        // the secrets, makes two caches unequal.
        return protocolType == other.protocolType && same(uid, other.uid)
                && same(password, other.password) && same(dataEncodeKey, other.dataEncodeKey)
                && same(pwdExpiredTime, other.pwdExpiredTime)
                && same(abilityInfo, other.abilityInfo) && same(authCode, other.authCode);
    }

    @Override
    public int hashCode() {
        // Hashes only a subset of what equals compares, which is allowed because equal caches
        // always share these three fields. For example, a null uid, protocolType 2 and null
        // abilityInfo give 0, then 31*0+2 = 2, then 31*2+0 = 62.
        int h = uid == null ? 0 : uid.hashCode();
        h = 31 * h + protocolType;
        h = 31 * h + (abilityInfo == null ? 0 : abilityInfo.hashCode());
        return h;
    }

    /** Leaves out the password, the key and the auth code, since this goes to the log. */
    @Override
    public String toString() {
        return "QvDeviceCache{uid='" + uid + "', pwdExpiredTime='" + pwdExpiredTime
                + "', protocolType=" + protocolType + ", abilityInfo='" + abilityInfo + "'}";
    }
}
