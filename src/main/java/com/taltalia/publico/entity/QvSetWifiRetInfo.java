package com.taltalia.publico.entity;

/**
 * What a device answers when it is given Wi-Fi settings over its access point: the code, its
 * uid and the address and port it will have.
 */
public class QvSetWifiRetInfo {
    private int code;
    private String uid;
    private String ip;
    private int port;

    public QvSetWifiRetInfo() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "QvSetWifiRetInfo{" + "code=" + code + ", uid=" + uid + ", ip=" + ip + ", port=" + port + '}';
    }
}
