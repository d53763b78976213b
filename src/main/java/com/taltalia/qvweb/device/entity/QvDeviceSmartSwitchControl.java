/*
 * Command to set one key of one panel; the fields are stored unchecked, so a status other than 0
 * or 1, or a num the panel lacks, is kept as given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Switch one key (num) of a smart switch panel (id) on (1) or off (0).
 */
public class QvDeviceSmartSwitchControl {
    private int id;
    private int num;
    private int status;

    public QvDeviceSmartSwitchControl() {
    }

    /**
     * For example new QvDeviceSmartSwitchControl(3, 2, 1) asks key 2 of panel 3 to switch on.
     */
    public QvDeviceSmartSwitchControl(int id, int num, int status) {
        this.id = id;
        this.num = num;
        this.status = status;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QvDeviceSmartSwitchControl{" +
                "id=" + id +
                ", num=" + num +
                ", status=" + status +
                '}';
    }
}
