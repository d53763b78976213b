/*
 * Holder for a device's rooms, each with its lights, plus an infrared mode. Rooms and lights are
 * nested types with ids, names and, for lights, a status. Lists are stored by reference and may be
 * null. toString prints the rooms with their lights nested inside.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Rooms and lights of a smart-home device, and its infrared light mode (0 on, 1 off, 2 auto).
 */
public class QvDeviceLightInfo {
    /**
     * A plain int with no check that it is 0, 1 or 2; QvDeviceAllInfo carries its own
     * infraredLightMode field separately.
     */
    private int infraredLight;
    private List<Room> roomList;

    public int getInfraredLight() {
        return infraredLight;
    }

    public void setInfraredLight(int infraredLight) {
        this.infraredLight = infraredLight;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    @Override
    public String toString() {
        return "QvDeviceLightInfo{" +
                "infraredLight=" + infraredLight +
                ", roomList=" + roomList +
                '}';
    }

    public static class Room {
        /**
         * Room ids are separate from the ids of the lights inside the room.
         */
        private int id;
        private String name;
        /**
         * May be null; nothing here orders or checks the list.
         */
        private List<Light> lightList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Light> getLightList() {
            return lightList;
        }

        public void setLightList(List<Light> lightList) {
            this.lightList = lightList;
        }

        @Override
        public String toString() {
            // Prints the name unquoted and lists each Light through its own toString, e.g.
            // Room{id=1, name=Hall, lightList=[Light{id=3, name=Lamp, status=0}]}.
            return "Room{" +
                    "id=" + id +
                    ", name=" + name +
                    ", lightList=" + lightList +
                    '}';
        }
    }

    public static class Light {
        private int id;
        private String name;
        /**
         * A plain int whose values are not defined or checked here.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Light{" +
                    "id=" + id +
                    ", name=" + name +
                    ", status=" + status +
                    '}';
        }
    }
}
