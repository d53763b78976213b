/*
 * Pairs a panel id and a key number with the new key name; values are stored unchecked, and the
 * no-argument constructor leaves id and num at 0 and name null.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for one key (num) of one smart switch panel (id).
 */
public class QvDeviceModifySmartSwitchName {
    private int id;
    /**
     * Key number within the panel given by id; only the two together pick out a single key.
     */
    private int num;
    private String name;

    public QvDeviceModifySmartSwitchName() {
    }

    public QvDeviceModifySmartSwitchName(int id, int num, String name) {
        this.id = id;
        this.num = num;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    @Override
    public String toString() {
        return "QvDeviceModifySmartSwitchName{" +
                "id=" + id +
                ", num=" + num +
                ", name=" + name +
                '}';
    }
}
