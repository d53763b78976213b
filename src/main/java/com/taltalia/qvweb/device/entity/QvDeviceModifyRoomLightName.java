/*
 * Carries a rename request as three plain values set through either constructor or the setters;
 * nothing is checked, so any int and any name, null included, is kept as given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for one light of one room.
 */
public class QvDeviceModifyRoomLightName {
    private int roomId;
    private int lightId;
    private String name;

    public QvDeviceModifyRoomLightName() {
    }

    /**
     * Stores the arguments as given; the no-argument constructor instead leaves both ids at 0 and
     * the name null.
     */
    public QvDeviceModifyRoomLightName(int roomId, int lightId, String name) {
        this.roomId = roomId;
        this.lightId = lightId;
        this.name = name;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLightId() {
        return lightId;
    }

    public void setLightId(int lightId) {
        this.lightId = lightId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QvDeviceModifyRoomLightName{" +
                "roomId=" + roomId +
                ", lightId=" + lightId +
                ", name=" + name +
                '}';
    }
}
