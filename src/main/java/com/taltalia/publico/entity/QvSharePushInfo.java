/*
 * Data object for a share-related push that Gson can fill straight from JSON. Each field carries
 * @SerializedName, so the capitalised keys map onto the camel-case fields, and fields absent from
 * the message stay null or 0. The same class can also be built by hand through the full
 * constructor or the setters, for example from data fields read one by one. toString prints every
 * field.
 */
package com.taltalia.publico.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A push message about sharing (a request, an accept, a cancel). GeTui delivers it as JSON with
 * capitalised keys; FCM as data fields with the same names.
 */
public class QvSharePushInfo {
    /**
     * Only the annotation string ties this field to its JSON key; changing that string, not the
     * Java name, changes which key fills the field.
     */
    @SerializedName("DestName")
    private String destName;
    @SerializedName("SrcAccountId")
    private String srcAccountId;
    @SerializedName("SrcName")
    private String srcName;
    /**
     * The kind of share message, as a raw int; nothing here maps it to a request, an accept or a
     * cancel.
     */
    @SerializedName("RequestType")
    private int requestType;
    @SerializedName("DevInfo")
    private String devInfo;
    /**
     * Unread count from the push; a missing key leaves it at 0.
     */
    @SerializedName("NotReadCount")
    private int notReadCount;
    @SerializedName("AdditionalInfo")
    private String additionalInfo;
    /**
     * Request time kept as raw text, not parsed into a date.
     */
    @SerializedName("RequestTime")
    private String requestTime;

    /**
     * Gson can use this no-argument constructor, so fields missing from the JSON stay null or 0.
     */
    public QvSharePushInfo() {
    }

    public QvSharePushInfo(String destName, String srcAccountId, String srcName, int requestType, String devInfo, int notReadCount, String additionalInfo, String requestTime) {
        this.destName = destName;
        this.srcAccountId = srcAccountId;
        this.srcName = srcName;
        this.requestType = requestType;
        this.devInfo = devInfo;
        this.notReadCount = notReadCount;
        this.additionalInfo = additionalInfo;
        this.requestTime = requestTime;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getSrcAccountId() {
        return srcAccountId;
    }

    public void setSrcAccountId(String srcAccountId) {
        this.srcAccountId = srcAccountId;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(String devInfo) {
        this.devInfo = devInfo;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public String toString() {
        return "QvSharePushInfo{" + "destName=" + destName + ", srcAccountId=" + srcAccountId + ", srcName=" + srcName + ", requestType=" + requestType + ", devInfo=" + devInfo + ", notReadCount=" + notReadCount + ", additionalInfo=" + additionalInfo + ", requestTime=" + requestTime + '}';
    }
}
