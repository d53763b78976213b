package com.taltalia.qvweb.device.entity;

/**
 * The device's answer to a new unlock QR code: its id and the text to show as a QR code.
 */
public class QvDeviceCreateUnlockQrCodeInfoResp {
    private String id;
    private String qrCodeInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    @Override
    public String toString() {
        return "QvDeviceCreateUnlockQrCodeInfoResp{" +
                "id=" + id +
                ", qrCodeInfo=" + qrCodeInfo +
                '}';
    }
}
