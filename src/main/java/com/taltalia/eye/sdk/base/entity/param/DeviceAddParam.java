/*
 * Describes a device to add in one of two forms, chosen by the constructor: a qv form with an auth
 * code, or an hs form with login, channel count and transparent data. isHsDevice records the form,
 * and convertToQvDevice reads it to pick the cloud type and which fields to copy into a QvDevice.
 * An addType of 5 also switches the result to local mode.
 */
package com.taltalia.eye.sdk.base.entity.param;

import com.taltalia.publico.entity.QvDevice;

public class DeviceAddParam {

    /**
     * Set by every constructor, but setHsDevice can flip it later, which changes the cloud type
     * and copied fields in convertToQvDevice without clearing the other form's values.
     */
    private boolean isHsDevice = false;

    private String devName;//设备名称
    private String uId;//设备id
    private String qv_authCode;//验证码
    private String hs_username;//用户名
    private String hs_password;//密码
    private int hs_channelNum;//通道数
    private String hs_transparentData;//透传字符串数据
    /**
     * Stays -1 when the two-argument constructor is used; only the value 5 is tested in this
     * class.
     */
    private int addType = -1; // 设备添加类型，为 5 时使用本地模式

    /**
     * qv 设备 构造函数
     */
    public DeviceAddParam(String uId, String qv_authCode) {
        // This form leaves devName null and addType at -1, so the converted device gets a null
        // name and no local mode.
        isHsDevice = false;
        this.uId = uId;
        this.qv_authCode = qv_authCode;
    }

    public DeviceAddParam(String devName, String uId, String qv_authCode, int addType) {
        isHsDevice = false;
        this.devName = devName;
        this.uId = uId;
        this.qv_authCode = qv_authCode;
        this.addType = addType;

    }

    /**
     * hs 设备 构造函数
     */
    public DeviceAddParam(String devName, String uId, String hs_username, String hs_password,
                          int hs_channelNum, String hs_transparentData, int addType) {
        // The hs form leaves qv_authCode null; convertToQvDevice does not copy it for hs devices.
        isHsDevice = true;
        this.devName = devName;
        this.uId = uId;
        this.hs_username = hs_username;
        this.hs_password = hs_password;
        this.hs_channelNum = hs_channelNum;
        this.hs_transparentData = hs_transparentData;
        this.addType = addType;
    }

    public String getDevName() {
        return devName == null ? "" : devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getuId() {
        return uId == null ? "" : uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getQv_authCode() {
        return qv_authCode == null ? "" : qv_authCode;
    }

    public void setQv_authCode(String qv_authCode) {
        this.qv_authCode = qv_authCode;
    }

    /**
     * The hs getters return the raw fields, which may be null, unlike the qv and shared getters
     * that map null to an empty string.
     */
    public String getHs_username() {
        return hs_username;
    }

    public void setHs_username(String hs_username) {
        this.hs_username = hs_username;
    }

    public String getHs_password() {
        return hs_password;
    }

    public void setHs_password(String hs_password) {
        this.hs_password = hs_password;
    }

    public int getHs_channelNum() {
        return hs_channelNum;
    }

    public void setHs_channelNum(int hs_channelNum) {
        this.hs_channelNum = hs_channelNum;
    }

    public String getHs_transparentData() {
        return hs_transparentData;
    }

    public void setHs_transparentData(String hs_transparentData) {
        this.hs_transparentData = hs_transparentData;
    }

    public boolean isHsDevice() {
        return isHsDevice;
    }

    public void setHsDevice(boolean hsDevice) {
        isHsDevice = hsDevice;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public QvDevice convertToQvDevice() {
        QvDevice qvDevice = new QvDevice();
        // Cloud type 2 marks an hs device and 1 a qv device.
        qvDevice.setCloudType(isHsDevice ? 2 : 1);
        // Reads fields directly rather than through getters, so null name or id pass through as
        // null instead of an empty string.
        qvDevice.setDevName(devName);
        qvDevice.setUmid(uId);
        if (isHsDevice) {
            qvDevice.setUsername(hs_username);
            qvDevice.setPassword(hs_password);
            qvDevice.setChannelNum(hs_channelNum);
            qvDevice.setTransparentBasedata(hs_transparentData);
        } else {
            qvDevice.setAuthCode(qv_authCode);
        }
        // Any other addType, including the default -1, leaves local mode unset, so it keeps
        // whatever QvDevice gives by default.
        if (addType == 5) qvDevice.setLocalMode(true);
        return qvDevice;
    }
}
