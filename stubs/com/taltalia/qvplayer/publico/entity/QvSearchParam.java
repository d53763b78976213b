/*
 * Stand-in for the native player SDK's media search parameters (no registry serves that SDK):
 * media type (1 video, 2 picture), record-type mask, stream type, channel and time range.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {
    private int mediaType;
    private int recordType;
    private int streamType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "QvSearchParam{mediaType=" + mediaType + ", recordType=" + recordType + ", streamType=" + streamType
                + ", chNo=" + chNo + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
