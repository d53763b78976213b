/*
 * Request bean that Simple XML turns into the <content> element of a device command and reads back
 * from one. Each scalar is an optional child element. A null field writes no element, which is how
 * a command sends only the fields it needs. Integer is used instead of int for the numeric fields
 * so they can stay unset. Device entries are collected under a <devices> wrapper through the
 * nested Device type, which pairs a device id with its hsDevice value.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of the device commands (device-*, get-device-token, users-free-register, nologin-share-unbind, friends-device-delete). Unset fields are left out. */
@Root(name = "content", strict = false)
public class DeviceReqContent {
    /**
     * Every element here is required=false, so a missing element reads back as null. Because
     * strict=false on the root, unknown child elements are ignored when parsing instead of
     * failing.
     */
    @Element(name = "deviceId", required = false)
    private String deviceId;
    @Element(name = "deviceName", required = false)
    private String deviceName;
    @Element(name = "authCode", required = false)
    private String authCode;
    @Element(name = "encWay", required = false)
    private String encWay;
    @Element(name = "password", required = false)
    private String password;
    @Element(name = "userName", required = false)
    private String userName;
    /**
     * Boxed so that null means "not sent". A primitive int always holds a value, so it would
     * always be written, as 0 when never set.
     */
    @Element(name = "cloudType", required = false)
    private Integer cloudType;
    @Element(name = "channel", required = false)
    private Integer channel;
    @Element(name = "memoName", required = false)
    private String memoName;
    @Element(name = "directShare", required = false)
    private Integer directShare;
    @Element(name = "hsDevice", required = false)
    private Integer hsDevice;
    @Element(name = "channelNum", required = false)
    private Integer channelNum;
    @Element(name = "count", required = false)
    private Integer count;
    /**
     * Without inline, the entries are wrapped, giving <devices><device>…</device>…</devices>. A
     * null list writes nothing.
     */
    @ElementList(name = "devices", entry = "device", required = false)
    private List<Device> devices;

    /**
     * No-arg constructor the serializer uses to create the object before filling fields when
     * reading.
     */
    public DeviceReqContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getEncWay() {
        return encWay;
    }

    public void setEncWay(String encWay) {
        this.encWay = encWay;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public Integer getDirectShare() {
        return directShare;
    }

    public void setDirectShare(Integer directShare) {
        this.directShare = directShare;
    }

    public Integer getHsDevice() {
        return hsDevice;
    }

    public void setHsDevice(Integer hsDevice) {
        this.hsDevice = hsDevice;
    }

    public Integer getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(Integer channelNum) {
        this.channelNum = channelNum;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Creates and stores an empty list the first time it finds null, so callers can add to the
     * result directly. After one call the field is no longer null, so an unset list becomes a
     * present, empty one.
     */
    public List<Device> getDevices() {
        if (devices == null) {
            devices = new java.util.ArrayList<>();
        }
        return devices;
    }

    /**
     * Stores the caller's list as given, so later changes to that list show up here. Passing null
     * returns the field to its unset state.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        // Null fields print as "null". The devices part uses the list's own toString, which calls
        // Device.toString for each entry.
        return "DeviceReqContent{" + "deviceId=" + deviceId + ", " + "deviceName=" + deviceName + ", " + "authCode=" + authCode + ", " + "encWay=" + encWay + ", " + "password=" + password + ", " + "userName=" + userName + ", " + "cloudType=" + cloudType + ", " + "channel=" + channel + ", " + "memoName=" + memoName + ", " + "directShare=" + directShare + ", " + "hsDevice=" + hsDevice + ", " + "count=" + count + ", " + "devices=" + devices + "}";
    }

    /**
     * Entry type of the devices list: one device id with its hsDevice value. Either may be null
     * and is then left out.
     */
    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "hsDevice", required = false)
        private Integer hsDevice;

        public Device() {
        }

        /**
         * Convenience constructor for building a list entry in one step, for example new
         * Device(id, 1).
         */
        public Device(String deviceId, Integer hsDevice) {
            this.deviceId = deviceId;
            this.hsDevice = hsDevice;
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

        @Override
        public String toString() {
            return "Device{" + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + "}";
        }
    }
}
