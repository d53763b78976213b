/*
 * Describes a playback speed setting as a direction code, a speed value and a display text. Two
 * constant families exist side by side: HS codes with speed steps 0 to 5, and QV codes where
 * negative speed values mean slow and positive ones mean fast. The no-argument constructor and
 * DEFAULT_VALUE use the QV pair of forward and normal speed.
 */
package com.taltalia.eye.playback.entity;

public class SpeedCtrl {
    public static final int HS_CTRL_TYPE_FORWARD_FAST = 1;
    public static final int HS_CTRL_TYPE_FORWARD_SLOW = -1;
    public static final int HS_CTRL_TYPE_NORMAL = 0;
    public static final int HS_CTRL_TYPE_REWIND_FAST = -2;

    public static final int HS_SPEED_TIMES_1 = 0;
    public static final int HS_SPEED_TIMES_2 = 1;
    public static final int HS_SPEED_TIMES_4 = 2;
    public static final int HS_SPEED_TIMES_8 = 3;
    public static final int HS_SPEED_TIMES_16 = 4;
    public static final int HS_SPEED_TIMES_32 = 5;

    public static final int QV_CTRL_TYPE_FORWARD = 1;
    public static final int QV_CTRL_TYPE_REWIND = -1;

    public static final int QV_SPEED_TIMES_SLOW_16 = -16;
    public static final int QV_SPEED_TIMES_SLOW_8 = -8;
    public static final int QV_SPEED_TIMES_SLOW_4 = -4;
    public static final int QV_SPEED_TIMES_SLOW_2 = -2;
    public static final int QV_SPEED_TIMES_NORMAL = 1;
    public static final int QV_SPEED_TIMES_FAST_2 = 2;
    public static final int QV_SPEED_TIMES_FAST_4 = 4;
    public static final int QV_SPEED_TIMES_FAST_8 = 8;
    public static final int QV_SPEED_TIMES_FAST_16 = 16;

    /**
     * A single shared mutable instance: calling its setters changes it for every holder.
     */
    public static final SpeedCtrl DEFAULT_VALUE = new SpeedCtrl();

    private int ctrlType;
    private int speedTimes;// 倍速
    private String speedTimesDes = "";// 速度描述

    public SpeedCtrl(int ctrlType, int speedTimes, String speedTimesDes) {
        this.ctrlType = ctrlType;
        this.speedTimes = speedTimes;
        this.speedTimesDes = speedTimesDes;
    }

    public SpeedCtrl() {
        this(QV_CTRL_TYPE_FORWARD, QV_SPEED_TIMES_NORMAL, "normal playback");
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public int getSpeedTimes() {
        return speedTimes;
    }

    public void setSpeedTimes(int speedTimes) {
        this.speedTimes = speedTimes;
    }

    public String getSpeedTimesDes() {
        return speedTimesDes;
    }

    public void setSpeedTimesDes(String speedTimesDes) {
        this.speedTimesDes = speedTimesDes;
    }

    /**
     * Compares only direction and speed and ignores the description. This method overloads
     * equals(Object) rather than overriding it, so hash-based collections and calls with an
     * Object-typed argument do not use it.
     */
    public boolean equals(SpeedCtrl speedCtrl) {
        return speedCtrl != null && speedCtrl.ctrlType == ctrlType && speedCtrl.speedTimes == speedTimes;
    }

    /**
     * True only for the QV pair of forward and speed 1, which are the values the no-argument
     * constructor sets.
     */
    public boolean isNormalForward() {
        return ctrlType == QV_CTRL_TYPE_FORWARD && speedTimes == QV_SPEED_TIMES_NORMAL;
    }

}
