/*
 * Holds one device's battery reading as a DBFlow model: the uid it belongs to, charge level, power
 * source, charging state and meter temperature. A record counts as available only once its id is
 * set, and the low-power check builds on that, so an instance with no id is never reported low.
 */
package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 设备电量数据
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class DeviceBatterInfo extends BaseModel {

    private Integer id;

    private String uid;

    // Starts at -1 so a level that was never set stays apart from real readings.
    private int power = -1;

    private int chargeSource = -1; // 供电类型
    private int chargeStatus = 0; // 充电类型(是否充电)

    private double voltmeterTemp; // 电表温度


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }

    public boolean isLowPower() {
        // Requires an id and an inclusive threshold of 10: with an id, power 10 gives true and 11
        // gives false; with a null id any power gives false.
        return isAvailable() && getPower() <= 10;
    }

    public boolean isAvailable() {
        // Only checks that id is non-null; its value is not examined.
        return id != null;
    }

    @Override
    public String toString() {
        return "DeviceBatterInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", power=" + power +
                ", chargeSource=" + chargeSource +
                ", chargeStatus=" + chargeStatus +
                ", voltmeterTemp=" + voltmeterTemp +
                '}';
    }
}
