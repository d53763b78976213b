package com.taltalia.publico.entity;

/**
 * Online state of one device as QvOnlineDeviceHelper polls it: whether the p2p service reaches it,
 * whether a LAN search found it, and where on the LAN it answers.
 */
public class QvDeviceOnlineStatus implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /** Not known yet (or neither p2p nor the LAN found the device). */
    public static final int STATUS_UNKNOWN = -1;
    /** p2p says offline, not found on the LAN. */
    public static final int STATUS_OFFLINE = 0;
    /** Found on the LAN, p2p state unknown. */
    public static final int STATUS_LAN_ONLINE = 1;
    /** Found on the LAN while p2p says offline. */
    public static final int STATUS_LAN_ONLINE_P2P_OFFLINE = 2;
    /** Online through p2p (or the compat cloud), not found on the LAN. */
    public static final int STATUS_P2P_ONLINE = 3;
    /** Online through p2p and found on the LAN. */
    public static final int STATUS_ONLINE = 4;

    private String uid;
    private int status;
    private String localIp = "";
    private int localPort;
    private int adminPasswordSHA256 = -1;
    private int directMode = -1;
    private String type = "";

    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLanOnline() {
        return status == STATUS_LAN_ONLINE || status == STATUS_LAN_ONLINE_P2P_OFFLINE
                || status == STATUS_ONLINE;
    }

    public boolean isP2pOnline() {
        return status == STATUS_P2P_ONLINE || status == STATUS_ONLINE;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QvDeviceOnlineStatus{uid='" + uid + "', status=" + status + ", localIp='" + localIp
                + "', localPort=" + localPort + ", directMode=" + directMode + '}';
    }
}
