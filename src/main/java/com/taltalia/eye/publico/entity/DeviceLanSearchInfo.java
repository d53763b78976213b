/*
 * Pairs one device found by a LAN search with its config info, whether it is already added, and
 * its OEM id, which decides whether the device counts as VSU.
 */
package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class DeviceLanSearchInfo {

    private Device device;
    private DeviceConfigInfo deviceConfigInfo;
    private boolean isAdded; // 是否已添加
    private String oemId;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public String getOemId() {
        // Turns a null oemId into an empty string and stores it, so this getter never returns
        // null.
        if (oemId == null) oemId = "";
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    /**
     * OEMID为空，或者OEMID包含“C”，认定设备是VSU的
     */
    public boolean isVsuDevice() {
        // Reads the field directly, so a null oemId also counts as VSU; for example "" or "AC1"
        // gives true and "B2" gives false.
        return TextUtils.isEmpty(oemId) || oemId.contains("C");
    }

}
