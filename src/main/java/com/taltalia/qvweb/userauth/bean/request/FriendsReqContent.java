/*
 * Carries the optional values of a friends request as an XML content element for the Simple XML
 * framework. A caller builds it with the no-argument constructor and sets only the values its
 * command needs, and the serializer writes each non-null field as a child element named in its
 * annotation. Every field is a String or an Integer, so a field that is never set stays null.
 * Numbers use Integer rather than int for that reason, because an int would hold at least 0 and
 * always be written. With strict = false, reading skips any element this class does not map.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Content of the friends commands that carry single values (friends-*). Unset fields are left out. */
@Root(name = "content", strict = false)
public class FriendsReqContent {
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "memoName", required = false)
    private String memoName;
    @Element(name = "message", required = false)
    private String message;
    @Element(name = "approve", required = false)
    private Integer approve;
    @Element(name = "deviceId", required = false)
    private String deviceId;
    @Element(name = "hsDevice", required = false)
    private Integer hsDevice;
    @Element(name = "shareState", required = false)
    private Integer shareState;
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "weekdays", required = false)
    private String weekdays;
    @Element(name = "periods", required = false)
    private String periods;

    public FriendsReqContent() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getApprove() {
        return approve;
    }

    public void setApprove(Integer approve) {
        this.approve = approve;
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

    public Integer getShareState() {
        return shareState;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    /**
     * Joins all eleven fields in declaration order; a null field prints as the text null, so a
     * fresh object shows every field as null.
     */
    @Override
    public String toString() {
        return "FriendsReqContent{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "memoName=" + memoName + ", " + "message=" + message + ", " + "approve=" + approve + ", " + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + ", " + "shareState=" + shareState + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + "}";
    }
}
