/*
 * Packs one pan-tilt-zoom command into a three-byte payload of command code, step and preset
 * position. Callers pick a PTZ_CMD_* code; step and preset default to 0 when they are not given.
 */
package com.taltalia.eye.sdk.qv.entity;

public class QvPtzCtrl {

    private static final int BYTE_ARRAY_LENGTH_TOTAL = 3;

    //命令
    public static final byte PTZ_CMD_UP = 0;//云台向上
    public static final byte PTZ_CMD_DOWN = 1;//向下
    public static final byte PTZ_CMD_LEFT = 2;//云台向左
    public static final byte PTZ_CMD_RIGHT = 3;//向右
    public static final byte PTZ_CMD_STOP = 4;//停止
    public static final byte PTZ_CMD_LEFT_UP = 5;//左上
    public static final byte PTZ_CMD_LEFT_DOWN = 6;//左下
    public static final byte PTZ_CMD_RIGHT_UP = 7;//右上
    public static final byte PTZ_CMD_RIGHT_DOWN = 8;//右下
    public static final byte PTZ_CMD_SET_PRESET = 9;//设置预置位
    public static final byte PTZ_CMD_DELETE_PRESET = 10;//删除预置位
    public static final byte PTZ_CMD_GOTO_PRESET = 11;//转到预置位
    public static final byte PTZ_CMD_ZOOM_IN = 12;//放大
    public static final byte PTZ_CMD_ZOOM_OUT = 13;//缩小
    public static final byte PTZ_CMD_FOCUS_NEAR = 14;//焦距近
    public static final byte PTZ_CMD_FOCUS_FAR = 15;//焦距远
    public static final byte PTZ_CMD_IRIS_OPEN = 16;//光圈开
    public static final byte PTZ_CMD_IRIS_CLOSE = 17;//光圈关

    private byte ptzCmd;
    private byte ptzStep = 0;
    private byte presetPos = 0;

    /**
     * presetPos stays 0 here, so the third payload byte is zero.
     */
    public QvPtzCtrl(byte ptzCmd, byte ptzStep) {
        this.ptzCmd = ptzCmd;
        this.ptzStep = ptzStep;
    }

    public QvPtzCtrl(byte ptzCmd, byte ptzStep, byte presetPos) {
        this.ptzCmd = ptzCmd;
        this.ptzStep = ptzStep;
        this.presetPos = presetPos;
    }


    /**
     * The byte order is fixed as command, step, preset; for example a GOTO_PRESET command with
     * step 0 and preset 3 yields {11, 0, 3}.
     */
    public byte[] toByteArray() {
        return new byte[]{ptzCmd,ptzStep,presetPos};
    }
}
