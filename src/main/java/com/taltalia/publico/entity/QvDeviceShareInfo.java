/*
 * Carries the fields of one share group as a mutable bean. It is created empty and filled through
 * setters, with no checks on any value. Its toString prints every field as it stands, including
 * the share code and the invitation page.
 */
package com.taltalia.publico.entity;

/**
 * A no-login share of a device: an invitation group with its code, page and limits.
 */
public class QvDeviceShareInfo {
    /** Group id. */
    private String id;
    private String uid;
    private String ownerId;
    private String shareCode;
    /** Invitation page. */
    private String url;
    /** Group name. */
    private String name;
    private String powers;
    private String limits;
    /**
     * Kept as an int, so an unset count reads as 0 rather than as missing.
     */
    private int count;
    /** UTC "yyyy-MM-dd HH:mm:ss". */
    private String expireTime;

    /**
     * Every string starts null and count starts 0, so each getter returns null (or 0) until its
     * setter is called.
     */
    public QvDeviceShareInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Unset fields print as "null". Unlike the cache entity's toString, this one leaves
        // nothing out, so the share code reaches whatever log uses it.
        return "QvDeviceShareInfo{" + "id=" + id + ", uid=" + uid + ", ownerId=" + ownerId + ", shareCode=" + shareCode + ", url=" + url + ", name=" + name + ", powers=" + powers + ", limits=" + limits + ", count=" + count + ", expireTime=" + expireTime + '}';
    }
}
