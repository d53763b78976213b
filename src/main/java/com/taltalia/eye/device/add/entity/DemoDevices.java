/*
 * Holds a list of device entries, each with connection ports, credentials, stream choices, type
 * codes and an optional per-channel list, and turns any entry into a DeviceCard. Data enters only
 * through the setters. convertToDeviceCard then copies the scalar fields across one by one. The
 * channel list and device type stay on the bean and are not carried into the card, so the card's
 * channel count comes solely from channelNum.
 */
package com.taltalia.eye.device.add.entity;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;

import java.util.List;

public class DemoDevices {
    /**
     * Null until setDeviceList is called, and the getter returns it as-is, so callers must handle
     * null as well as an empty list.
     */
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public static class DeviceListBean {
        private String uid;
        private int streamPort;
        private int httpPort;
        private int httpsPort;
        private String deviceName;
        private String devUserName;
        private String devPassword;

        /**
         * Stream selectors for live view and playback, copied unchanged into the card's
         * previewStream and playbackStream.
         */
        private int previewStream;
        private int playbackStream;

        private String deviceType;
        /**
         * Field initialisers give every bean cloudType 2 and addType 5 unless a setter later
         * overwrites them; both values flow straight into convertToDeviceCard.
         */
        private int cloudType = 2;
        private int addType = 5;
        /**
         * Kept separately from channelList; nothing here checks that it equals the list's size.
         */
        private int channelNum;
        private List<ChannelListBean> channelList;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDevUserName() {
            return devUserName;
        }

        public void setDevUserName(String devUserName) {
            this.devUserName = devUserName;
        }

        public String getDevPassword() {
            return devPassword;
        }

        public void setDevPassword(String devPassword) {
            this.devPassword = devPassword;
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

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }

        public int getAddType() {
            return addType;
        }

        public void setAddType(int addType) {
            this.addType = addType;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public List<ChannelListBean> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelListBean> channelList) {
            this.channelList = channelList;
        }

        /**
         * Builds a fresh DeviceCard on each call, mapping deviceName to devName, uid to uId and
         * devUserName/devPassword to username/password, with null strings passed through
         * unchanged. channelList and deviceType are left out, so later edits to them never reach
         * the card.
         */
        public DeviceCard convertToDeviceCard() {
            DeviceCard device = new DeviceCard();
            device.setDevName(deviceName);
            device.setuId(uid);
            device.setStreamPort(streamPort);
            device.setHttpPort(httpPort);
            device.setHttpsPort(httpsPort);
            device.setUsername(devUserName);
            device.setPassword(devPassword);
            device.setChannelNum(channelNum);
            device.setPreviewStream(previewStream);
            device.setPlaybackStream(playbackStream);
            device.setCloudType(cloudType);
            device.setAddType(addType);
            return device;
        }

        /**
         * One entry per channel, a number plus its display name, with no ordering or uniqueness
         * enforced here.
         */
        public static class ChannelListBean {
            private int channelNo;
            private String channelName;

            public int getChannelNo() {
                return channelNo;
            }

            public void setChannelNo(int channelNo) {
                this.channelNo = channelNo;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }
        }
    }
}
