/*
 * Holds one device's add or display data (name, id, auth code or credentials, stream choices,
 * channel count and IP ports) and turns it into a QvDevice for the SDK. cloudType picks between
 * two credential styles: value 2 uses username, password and transparent data, and any other value
 * uses the auth code. addType 5 marks a device added by IP, and convertToQvDevice then also fills
 * the IP from uId and the three ports. Constructors build a card from a Device, from plain fields,
 * or from credentials, and the credential constructor forces cloudType 2.
 */
package com.taltalia.eye.device.manage.entity.card;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvDevice;

import java.io.Serializable;

public class DeviceCard implements Serializable {

    private String devName;
    private String uId;
    private String outAuthCode;
    /**
     * Defaults of one channel and cloud type 1 apply to every constructor that does not set them,
     * so such cards count as the auth-code kind.
     */
    private int channelNum = 1;
    private int previewStream;
    private int playbackStream;
    private int cloudType = 1;
    private int deviceType;
    private boolean isShareDevice;

    // 华视云的设备扩展字段
    private String username;
    private String password;
    /**
     * Starts as an empty string rather than null, unlike the other optional strings.
     */
    private String transparentData = "";

    private int addType; // 添加设备方式
    private int streamPort;
    private int httpPort;
    private int httpsPort;

    public DeviceCard() {}

    /**
     * 构造展示方法
     */
    public DeviceCard(Device device) {
        // cloudType is set first because isHsCloudDevice below reads it to choose which credential
        // fields to copy.
        this.cloudType = device.getCloudType();
        devName = device.getDeviceName();
        uId = device.getCid();
        if (isHsCloudDevice()) {
            this.username = device.getDevUserName();
            this.password = device.getDevPassword();
            // channelNum is copied here and again after the branch, so both cloud types end up
            // with the device's channel count.
            this.channelNum = device.getChannelNum();
            this.transparentData = device.getTransparentBaseData();
        } else {
            outAuthCode = device.getAuthCode();
        }
        channelNum = device.getChannelNum();
        previewStream = device.getPreviewStream();
        playbackStream = device.getPlaybackStream();
        isShareDevice = device.isShareDevice();
        // Only IP-added devices get addType 5 and ports; for the rest, addType and the three ports
        // stay at 0.
        if (device.isIpAdd()) {
            this.addType = 5;
            this.streamPort = device.getStreamPort();
            this.httpPort = device.getHttpPort();
            this.httpsPort = device.getHttpsPort();
        }
    }

    public DeviceCard(String devName, String uId, String outAuthCode) {
        this.devName = devName;
        this.uId = uId;
        this.outAuthCode = outAuthCode;
    }

    public DeviceCard(String devName, String uId, String outAuthCode, int previewStream, int playbackStream) {
        this.devName = devName;
        this.uId = uId;
        this.outAuthCode = outAuthCode;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }

    public DeviceCard(String devName, String uId, String outAuthCode, int channelNum, int previewStream, int playbackStream, int chnPTZMask) {
        this.devName = devName;
        this.uId = uId;
        this.outAuthCode = outAuthCode;
        this.channelNum = channelNum;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }

    /**
     * Passing credentials makes isHsCloudDevice true (cloudType 2), while channelNum keeps its
     * default of 1.
     */
    public DeviceCard(String devName, String uId, String username, String password, int previewStream, int playbackStream) {
        this.cloudType = 2;
        this.devName = devName;
        this.uId = uId;
        this.username = username;
        this.password = password;
        this.previewStream = previewStream;
        this.playbackStream = playbackStream;
    }

    public String getDevName() {
        // Returns an empty string for null without changing the field, unlike getUsername and
        // getPassword, which store the replacement.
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

    public String getOutAuthCode() {
        return outAuthCode == null ? "" : outAuthCode;
    }

    public void setOutAuthCode(String outAuthCode) {
        this.outAuthCode = outAuthCode;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getUsername() {
        if (username == null) username = "";
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        if (password == null) password = "";
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTransparentData() {
        return transparentData;
    }

    public void setTransparentData(String transparentData) {
        this.transparentData = transparentData;
    }

    /**
     * The two checks are exact opposites: any cloudType other than 2, including the default 1,
     * counts as the auth-code kind.
     */
    public boolean isQvCloudDevice() {
        return cloudType != 2;
    }

    public boolean isHsCloudDevice() {
        return cloudType == 2;
    }

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public void setShareDevice(boolean isShareDevice) {
        this.isShareDevice = isShareDevice;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    /**
     * Copies only the fields used by the chosen credential style, so an auth-code card sends no
     * username or password, and a credential card sends no auth code.
     */
    public QvDevice convertToQvDevice() {
        QvDevice device = new QvDevice();
        device.setCloudType(cloudType);
        device.setDevName(devName);
        device.setUmid(uId);
        // The share flag is sent as 1 or 0.
        device.setFromShare(isShareDevice ? 1 : 0);
        if (isHsCloudDevice()) {
            device.setUsername(username);
            device.setPassword(password);
            device.setChannelNum(channelNum);
            device.setTransparentBasedata(transparentData);
        } else {
            device.setAuthCode(outAuthCode);
        }
        // For an IP-added card, uId holds the IP address, so it is sent both as umid and as the
        // IP.
        device.setLocalMode(isIpAdd());
        if (isIpAdd()) {
            device.setIp(uId);
            device.setPort(streamPort);
            device.setHttpPort(httpPort);
            device.setHttpsPort(httpsPort);
        }
        return device;
    }

    public boolean isIpAdd() {
        return addType == 5;
    }
}
