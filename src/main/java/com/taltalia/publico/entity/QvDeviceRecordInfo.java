package com.taltalia.publico.entity;

/**
 * Recording state of one channel as the device reports it while playing.
 * recordState: 1 on, 0 off. recordType: 0 timer, 1 alarm, 4 manual, -1 no recording.
 */
public class QvDeviceRecordInfo {
    private int channelNo;
    /** Native handle of the camera the report came from. */
    private long pCamera;
    private int recordState;
    private int recordType;

    public QvDeviceRecordInfo() {
    }

    public QvDeviceRecordInfo(int channelNo, long pCamera, int recordState, int recordType) {
        this.channelNo = channelNo;
        this.pCamera = pCamera;
        this.recordState = recordState;
        this.recordType = recordType;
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

    public void setPCamera(long pCamera) {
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
        return "QvDeviceRecordInfo{" + "channelNo=" + channelNo + ", pCamera=" + pCamera + ", recordState=" + recordState + ", recordType=" + recordType + '}';
    }
}
