/*
 * One entry of a Wi-Fi scan result, filled through the setters with no checks.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A Wi-Fi network the device sees. ssid is plain text, rssi in dBm.
 */
public class QvDeviceWifiInfo {
    /**
     * Kept as text and null until set.
     */
    private String ssid;
    /**
     * Signal strength in dBm, so values are usually negative and nearer zero is stronger; for
     * example -45 is a stronger signal than -80.
     */
    private int rssi;
    private boolean encrypt;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public String toString() {
        return "QvDeviceWifiInfo{" +
                "ssid=" + ssid +
                ", rssi=" + rssi +
                ", encrypt=" + encrypt +
                '}';
    }
}
