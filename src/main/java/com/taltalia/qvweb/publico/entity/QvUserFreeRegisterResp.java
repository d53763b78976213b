package com.taltalia.qvweb.publico.entity;

/** What a free (no-login) registration gave back: the new account and the device it bound. */
public class QvUserFreeRegisterResp {
    private String accountName;
    private String deviceId;
    private String dynamicPassword;
    private String passwordExpired;
    private String dataEncodeKey;
    private int isDefaultOutAuthcode;
    private String defaultOutAuthCode;
    private String transparentBasedata;
    private String authCode;
    private String type;
    private String model;
    private int channelNum;

    public QvUserFreeRegisterResp() {
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public int getIsDefaultOutAuthcode() {
        return isDefaultOutAuthcode;
    }

    public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
        this.isDefaultOutAuthcode = isDefaultOutAuthcode;
    }

    public String getDefaultOutAuthCode() {
        return defaultOutAuthCode;
    }

    public void setDefaultOutAuthCode(String defaultOutAuthCode) {
        this.defaultOutAuthCode = defaultOutAuthCode;
    }

    public String getTransparentBasedata() {
        return transparentBasedata;
    }

    public void setTransparentBasedata(String transparentBasedata) {
        this.transparentBasedata = transparentBasedata;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    @Override
    public String toString() {
        return "QvUserFreeRegisterResp{" + "accountName=" + accountName + ", " + "deviceId=" + deviceId + ", " + "dynamicPassword=" + dynamicPassword + ", " + "passwordExpired=" + passwordExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "isDefaultOutAuthcode=" + isDefaultOutAuthcode + ", " + "defaultOutAuthCode=" + defaultOutAuthCode + ", " + "transparentBasedata=" + transparentBasedata + ", " + "authCode=" + authCode + ", " + "type=" + type + ", " + "model=" + model + ", " + "channelNum=" + channelNum + "}";
    }
}
