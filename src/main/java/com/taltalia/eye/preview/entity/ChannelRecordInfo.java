/*
 * Holds the recording setup of one device channel: its channel number, a long camera handle,
 * whether recording is on, and which recording type applies. Instances are built from raw values
 * or copied field by field from a QvDeviceRecordInfo, and the int constants list the codes that
 * the state and type fields use.
 */
package com.taltalia.eye.preview.entity;

import com.taltalia.publico.entity.QvDeviceRecordInfo;

public class ChannelRecordInfo {
    public static final int RECORD_STATE_OPEN = 1;//录像开启状态
    public static final int RECORD_STATE_CLOSE = 0;//录像关闭状态

    public static final int RECORD_TYPE_MANUAL = 4;//手动录像
    public static final int RECORD_TYPE_ALARM = 1;//报警录像
    public static final int RECORD_TYPE_TIMER = 0;//定时录像
    /**
     * -1 differs from every other type code, including timer's 0, so a channel with no recording
     * can be told apart from one recording on a timer.
     */
    public static final int RECORD_TYPE_NO_RECORD = -1;//不录像

    private int channelNo;

    private long pCamera;

    private int recordState;//录像的开启状态0关闭,1开启
    private int recordType;//0定时，1报警预录，4手动，-1不录像

    public ChannelRecordInfo(int channelNo, long pCamera, int recordState, int recordType) {
        this.channelNo = channelNo;
        this.pCamera = pCamera;
        this.recordState = recordState;
        this.recordType = recordType;
    }

    public ChannelRecordInfo(QvDeviceRecordInfo recordInfo) {
        // On null input every field keeps its Java default of 0, which reads as RECORD_STATE_CLOSE
        // with RECORD_TYPE_TIMER on channel 0, not as an error.
        if (recordInfo == null) return;
        this.recordState = recordInfo.getRecordState();
        this.recordType = recordInfo.getRecordType();
        this.channelNo = recordInfo.getChannelNo();
        this.pCamera = recordInfo.getpCamera();
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public long getpCamera() {
        return pCamera;
    }

    public void setpCamera(long pCamera) {
        this.pCamera = pCamera;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    @Override
    public String toString() {
        return "ChannelRecordInfo{" +
                "channelNo=" + channelNo +
                ", pCamera=" + pCamera +
                ", recordState=" + recordState +
                ", recordType=" + recordType +
                '}';
    }
}
