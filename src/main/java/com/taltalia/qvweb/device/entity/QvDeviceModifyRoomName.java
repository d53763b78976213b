/*
 * Holds a room id and its new name, set by the constructor or the setters with no checks; the
 * empty constructor leaves roomId at 0 and name null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for one room.
 */
public class QvDeviceModifyRoomName {
    private int roomId;
    private String name;

    public QvDeviceModifyRoomName() {
    }

    public QvDeviceModifyRoomName(int roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The name is printed without quotes, so a null name and the text "null" look the same
        // here.
        return "QvDeviceModifyRoomName{" +
                "roomId=" + roomId +
                ", name=" + name +
                '}';
    }
}
