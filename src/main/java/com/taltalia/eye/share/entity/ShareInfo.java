package com.taltalia.eye.share.entity;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;

/**
 * One row of the share lists: a device and the user on the other side of its share. On the
 * shared-to tab the user is the friend the device is shared with; on the shared-from tab the user
 * is the friend who shared it.
 */
public class ShareInfo {
    private Device device;
    private User user;

    public ShareInfo(Device device, User user) {
        this.device = device;
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }
}
