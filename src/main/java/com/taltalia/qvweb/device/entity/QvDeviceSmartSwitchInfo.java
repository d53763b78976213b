/*
 * Describes a device's switch panels as a two-level tree: a list of SmartSwitch panels, each with
 * an id, name, room number and a list of Key entries, and each key with its number, name and
 * status. Both lists are held by reference and are null until set, so callers must check before
 * iterating.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * The smart switch panels of a device and the keys of each.
 */
public class QvDeviceSmartSwitchInfo {
    private List<SmartSwitch> switchList;

    public List<SmartSwitch> getSwitchList() {
        return switchList;
    }

    public void setSwitchList(List<SmartSwitch> switchList) {
        this.switchList = switchList;
    }

    @Override
    public String toString() {
        return "QvDeviceSmartSwitchInfo{" +
                "switchList=" + switchList +
                '}';
    }

    public static class SmartSwitch {
        private int id;
        private String name;
        /**
         * Room number as a plain int; nothing here ties it to a known room.
         */
        private int room;
        private List<Key> keyList;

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

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public List<Key> getKeyList() {
            return keyList;
        }

        public void setKeyList(List<Key> keyList) {
            this.keyList = keyList;
        }

        @Override
        public String toString() {
            // keyList prints through List.toString, which calls each Key's toString, so one
            // panel's line shows all its keys; a null list prints as "null".
            return "SmartSwitch{" +
                    "id=" + id +
                    ", name=" + name +
                    ", room=" + room +
                    ", keyList=" + keyList +
                    '}';
        }
    }

    /**
     * Key sits beside SmartSwitch rather than inside it, so it is referred to as
     * QvDeviceSmartSwitchInfo.Key.
     */
    public static class Key {
        private int num;
        private String name;
        private int status;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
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
            return "Key{" +
                    "num=" + num +
                    ", name=" + name +
                    ", status=" + status +
                    '}';
        }
    }
}
