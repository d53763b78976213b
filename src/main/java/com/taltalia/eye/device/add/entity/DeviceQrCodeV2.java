package com.taltalia.eye.device.add.entity;

/**
 * The second QR code form on a device label: a JSON object that gson reads into these fields.
 * u is the device uid, c its auth code, m its model (the alias in the device type table), a the
 * name of its access point, and d a flag string: character 0 names the device kind (b, c, f a
 * door phone, d an IPC, e an NVR, anything else or none an IoT device), characters 1 to 4 its
 * Wi-Fi setup modes (read by DeviceHelper).
 */
public class DeviceQrCodeV2 {
    private String u;
    private String c;
    private String m;
    private String a;
    private String d;

    public String getU() {
        return u;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getA() {
        return a;
    }

    public String getD() {
        return d;
    }

    /**
     * A video device (IPC or NVR): kind character d or e, the kinds that DeviceHelper gives
     * model 3 and category 6 or 5.
     */
    public boolean isVsuDevice() {
        String kind = getKind();
        return "d".equals(kind) || "e".equals(kind);
    }

    /**
     * An IoT device: any kind character other than the video and door phone ones, or none (model
     * 2, category 0 in DeviceHelper).
     */
    public boolean isIotDevice() {
        String kind = getKind();
        return !("b".equals(kind) || "c".equals(kind) || "d".equals(kind) || "e".equals(kind)
                || "f".equals(kind));
    }

    private String getKind() {
        return d == null || d.isEmpty() ? "" : d.substring(0, 1);
    }

    @Override
    public String toString() {
        return "DeviceQrCodeV2{" +
                "u='" + u + '\'' +
                ", c=" + (c == null ? "null" : "***") +
                ", m='" + m + '\'' +
                ", a='" + a + '\'' +
                ", d='" + d + '\'' +
                '}';
    }
}
