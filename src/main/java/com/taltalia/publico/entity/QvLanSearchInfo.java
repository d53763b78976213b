package com.taltalia.publico.entity;

/**
 * One device found by a LAN search: identity, addresses and ports, what kind of device it is and
 * how it may be set up. The native search fills the public fields by name.
 *
 * count is bookkeeping for QvOnlineDeviceHelper (how many more ticks the device counts as found)
 * and takes no part in equals.
 */
public class QvLanSearchInfo {
    public String uid;
    public String ipInfo;
    public String maskInfo;
    public String gateWayInfo;
    public String version;
    /** Model name the device reports. */
    public String type;
    public String oemId;
    public int channel;
    /** 1 for the first cloud service, 2 for the compat (HS) one. */
    public int cloudType;
    /** Device category the device reports, 0 when it reports none. */
    public int category;
    public int streamPort;
    public int cgiPort;
    /** Greater than 0 when the device takes direct (local) connections. */
    public int directMode;
    /** 1 when the admin password is sent as SHA-256, -1 unknown. */
    public int adminPasswordSHA256;
    /** 1 when the device can be given its Wi-Fi settings. */
    public int wifiConfig;
    /** Bit flags of the Wi-Fi setup ways the device supports. */
    public int wifiConfigSupport;
    public int count;

    public QvLanSearchInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    public String getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(String maskInfo) {
        this.maskInfo = maskInfo;
    }

    public String getGateWayInfo() {
        return gateWayInfo;
    }

    public void setGateWayInfo(String gateWayInfo) {
        this.gateWayInfo = gateWayInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getWifiConfig() {
        return wifiConfig;
    }

    public void setWifiConfig(int wifiConfig) {
        this.wifiConfig = wifiConfig;
    }

    public int getWifiConfigSupport() {
        return wifiConfigSupport;
    }

    public void setWifiConfigSupport(int wifiConfigSupport) {
        this.wifiConfigSupport = wifiConfigSupport;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QvLanSearchInfo)) {
            return false;
        }
        QvLanSearchInfo other = (QvLanSearchInfo) o;
        return channel == other.channel && cloudType == other.cloudType
                && category == other.category && streamPort == other.streamPort
                && cgiPort == other.cgiPort && directMode == other.directMode
                && adminPasswordSHA256 == other.adminPasswordSHA256
                && wifiConfig == other.wifiConfig && wifiConfigSupport == other.wifiConfigSupport
                && same(uid, other.uid) && same(ipInfo, other.ipInfo)
                && same(maskInfo, other.maskInfo) && same(gateWayInfo, other.gateWayInfo)
                && same(version, other.version) && same(type, other.type)
                && same(oemId, other.oemId);
    }

    @Override
    public int hashCode() {
        int h = uid == null ? 0 : uid.hashCode();
        h = 31 * h + (ipInfo == null ? 0 : ipInfo.hashCode());
        h = 31 * h + cgiPort;
        h = 31 * h + streamPort;
        return h;
    }

    @Override
    public String toString() {
        return "QvLanSearchInfo{uid='" + uid + "', ip='" + ipInfo + "', type='" + type
                + "', oemId='" + oemId + "', cloudType=" + cloudType + ", streamPort=" + streamPort
                + ", cgiPort=" + cgiPort + ", directMode=" + directMode + '}';
    }
}
