/*
 * Static single-slot handoff for a Device between callers. A later setDevice overwrites any value
 * that has not yet been read.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.publico.entity.Device;

public class DeviceAddVariate {
    private static Device device;

    public static void setDevice(Device device) {
        DeviceAddVariate.device = device;
    }

    // Returns the stored device once and clears it
    public static Device getDevice() {
        Device device = DeviceAddVariate.device;
        // Because the slot is cleared after the read, a second call returns null until setDevice
        // runs again.
        DeviceAddVariate.device = null;
        return device;
    }
}
