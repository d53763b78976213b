/*
 * Holds the optional values of an invitation or no-login share request and maps them onto an XML
 * content element through Simple XML annotations. A caller creates it empty and fills only the
 * fields its command uses through the setters. The serializer then writes each non-null field as a
 * child element named in its annotation. All thirteen fields are String or Integer, so a field
 * that is never set stays null. Nothing here validates fields or links one to another, so the
 * caller decides which combination a command needs.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Content of the invitation and no-login share commands (share-*, nologin-share-*). Unset fields are left out. */
@Root(name = "content", strict = false)
public class ShareReqContent {
    @Element(name = "id", required = false)
    private String id;
    @Element(name = "deviceId", required = false)
    private String deviceId;
    /**
     * hsDevice and register are Integer, not int, so that null can mark them unset; 0 is a real
     * value that would be written.
     */
    @Element(name = "hsDevice", required = false)
    private Integer hsDevice;
    @Element(name = "ownerId", required = false)
    private String ownerId;
    @Element(name = "inviteCode", required = false)
    private String inviteCode;
    @Element(name = "way", required = false)
    private String way;
    @Element(name = "groupName", required = false)
    private String groupName;
    /**
     * limits and powers are plain strings here, unlike the int limits in
     * DevBindingStatusQueryResp, and this class does no parsing or range check on them.
     */
    @Element(name = "limits", required = false)
    private String limits;
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "code", required = false)
    private String code;
    @Element(name = "memoName", required = false)
    private String memoName;
    @Element(name = "register", required = false)
    private Integer register;
    @Element(name = "password", required = false)
    private String password;

    /**
     * Simple XML uses this no-argument constructor to create an instance when reading; every field
     * starts null.
     */
    public ShareReqContent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getHsDevice() {
        return hsDevice;
    }

    public void setHsDevice(Integer hsDevice) {
        this.hsDevice = hsDevice;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public Integer getRegister() {
        return register;
    }

    public void setRegister(Integer register) {
        this.register = register;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Lists every field in declaration order, and null fields appear as the word null.
     */
    @Override
    public String toString() {
        return "ShareReqContent{" + "id=" + id + ", " + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + ", " + "ownerId=" + ownerId + ", " + "inviteCode=" + inviteCode + ", " + "way=" + way + ", " + "groupName=" + groupName + ", " + "limits=" + limits + ", " + "powers=" + powers + ", " + "code=" + code + ", " + "memoName=" + memoName + ", " + "register=" + register + ", " + "password=" + password + "}";
    }
}
