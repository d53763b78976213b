/*
 * Holds one device-share request and is parceled field by field so it can travel inside
 * AlarmMessageInfo. AlarmPushProcessor builds the notification text from SrcName, RequestType and
 * RequestTime and posts the whole object in a SharePushEvent. The fields are public, and the
 * getters and setters read and store them unchanged, with no null-to-empty replacement.
 */
package com.taltalia.eye.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareMessage implements Parcelable {
    /**
     * 1 marks a new share; AlarmPushProcessor shows the cancel text for every other value, not
     * only 2.
     */
    public static final int REQUEST_TYPE_NEW_SHARE = 1;
    public static final int REQUEST_TYPE_CANCEL_SHARE = 2;

    public String DestName;
    public String SrcAccountId;
    public String SrcName;
    public int RequestType;
    public String DevInfo;
    public int NotReadCount;
    public String AdditionalInfo;
    public String RequestTime;

    /**
     * Assigns all eight fields as given with no checks, so any String argument may be null.
     */
    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType, String devInfo, int notReadCount, String additionalInfo, String requestTime) {
        DestName = destName;
        SrcAccountId = srcAccountId;
        SrcName = srcName;
        RequestType = requestType;
        DevInfo = devInfo;
        NotReadCount = notReadCount;
        AdditionalInfo = additionalInfo;
        RequestTime = requestTime;
    }

    /**
     * Leaves the Strings null and the ints 0. A RequestType of 0 matches neither constant, so it
     * gets the cancel text.
     */
    public ShareMessage() {
    }

    public String getDestName() {
        return DestName;
    }

    public void setDestName(String destName) {
        DestName = destName;
    }

    public String getSrcAccountId() {
        return SrcAccountId;
    }

    public void setSrcAccountId(String srcAccountId) {
        SrcAccountId = srcAccountId;
    }

    public String getSrcName() {
        return SrcName;
    }

    public void setSrcName(String srcName) {
        SrcName = srcName;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int requestType) {
        RequestType = requestType;
    }

    public String getDevInfo() {
        return DevInfo;
    }

    public void setDevInfo(String devInfo) {
        DevInfo = devInfo;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        NotReadCount = notReadCount;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: DestName, SrcAccountId, SrcName,
        // RequestType, DevInfo, NotReadCount, AdditionalInfo, RequestTime.
        dest.writeString(this.DestName);
        dest.writeString(this.SrcAccountId);
        dest.writeString(this.SrcName);
        dest.writeInt(this.RequestType);
        dest.writeString(this.DevInfo);
        dest.writeInt(this.NotReadCount);
        dest.writeString(this.AdditionalInfo);
        dest.writeString(this.RequestTime);
    }

    /**
     * Reads in writeToParcel's order. If the two ever differ, every later value shifts, for
     * example an int would be read where a String was written.
     */
    protected ShareMessage(Parcel in) {
        this.DestName = in.readString();
        this.SrcAccountId = in.readString();
        this.SrcName = in.readString();
        this.RequestType = in.readInt();
        this.DevInfo = in.readString();
        this.NotReadCount = in.readInt();
        this.AdditionalInfo = in.readString();
        this.RequestTime = in.readString();
    }

    /**
     * AlarmMessageInfo's readParcelable call rebuilds the nested share message through this
     * creator.
     */
    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
