/*
 * Holds the id of an unlock QR code and its new name; unlike the room and switch renames, the id
 * here is a String, so it can be null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for one unlock QR code.
 */
public class QvDeviceModifyUnlockQrCodeName {
    private String id;
    private String name;

    public QvDeviceModifyUnlockQrCodeName() {
    }

    /**
     * Stores both values as given, without checks.
     */
    public QvDeviceModifyUnlockQrCodeName(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QvDeviceModifyUnlockQrCodeName{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }
}
