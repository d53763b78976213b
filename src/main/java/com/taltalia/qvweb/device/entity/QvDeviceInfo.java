/*
 * Holder for device identity fields, all Strings with no parsing or checks, null until set.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Model, firmware version and its date, MAC address and serial number.
 */
public class QvDeviceInfo {
    private String model;
    private String version;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String releaseDate;
    private String mac;
    /**
     * Kept exactly as given; no format check.
     */
    private String serialNumber;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "QvDeviceInfo{" +
                "model=" + model +
                ", version=" + version +
                ", releaseDate=" + releaseDate +
                ", mac=" + mac +
                ", serialNumber=" + serialNumber +
                '}';
    }
}
