/*
 * Holds the criteria for filtering alarm messages: a time range, selected event types, device ids,
 * the selected device's name and id, a channel number and which cloud type to search. It moves
 * between screens serialized or as a Parcelable, with writeToParcel and the Parcel constructor
 * sharing one fixed field order. reset empties every field in place, and updateDeviceInfo copies a
 * device selection from another filter, filling either the channel number or the id list by cloud
 * type.
 */
package com.taltalia.eye.alarm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>报警事件消息筛选bean</p>
 *
 */
public class AlarmMsgFilter implements Serializable, Parcelable {
    /**
     * Cloud type codes 0, 1 and 2; within this class only HS changes how updateDeviceInfo copies a
     * selection.
     */
    public static final int FILTER_CLOUD_TYPE_ALL = 0;
    public static final int FILTER_CLOUD_TYPE_QV = FILTER_CLOUD_TYPE_ALL + 1;
    public static final int FILTER_CLOUD_TYPE_HS = FILTER_CLOUD_TYPE_ALL + 2;
    // 开始时间
    private String beginTime;
    // 结束时间
    private String endTime;
    // 事件类型列表
    private List<Integer> eventType = new ArrayList<>();
    // 设备id列表
    private List<String> qvDevIdList = new ArrayList<>();

    // 当前选中设备名
    private String nodeName;
    // 当前选中设备id
    private String deviceId;

    // 通道序号
    private int channelNo;
    private int filterCloudType = FILTER_CLOUD_TYPE_ALL;

    public AlarmMsgFilter() {
        reset();
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so a field added to one side must
     * go to the same position on the other. readList appends into the empty list made by the field
     * initializer; reset is not called, so strings written as null come back null.
     */
    protected AlarmMsgFilter(Parcel in) {
        beginTime = in.readString();
        endTime = in.readString();
        in.readList(eventType, Integer.class.getClassLoader());
        qvDevIdList = in.createStringArrayList();
        nodeName = in.readString();
        deviceId = in.readString();
        channelNo = in.readInt();
        filterCloudType = in.readInt();
    }

    public static final Creator<AlarmMsgFilter> CREATOR = new Creator<AlarmMsgFilter>() {
        @Override
        public AlarmMsgFilter createFromParcel(Parcel in) {
            return new AlarmMsgFilter(in);
        }

        @Override
        public AlarmMsgFilter[] newArray(int size) {
            return new AlarmMsgFilter[size];
        }
    };

    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBeginTime() {
        if (beginTime == null) {
            beginTime = "";
        }
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        if (endTime == null) {
            endTime = "";
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getEventType() {
        return eventType;
    }

    /**
     * Keeps each type at most once. Boxing makes List.remove(Object) run: removing type 3 from [1,
     * 3, 7] leaves [1, 7], where remove(int) would target index 3.
     */
    public void setEventType(int type, boolean isSelect) {
        if (isSelect) {
            if (!eventType.contains(type)) {
                eventType.add(type);
            }
        } else {
            if (eventType.contains(type)) {
                eventType.remove(Integer.valueOf(type));
            }
        }
    }

    /**
     * Stores the given list itself, so later changes through either reference are shared.
     */
    public void setEventType(List<Integer> eventTypeList) {
        eventType = eventTypeList;
    }

    public String getNodeName() {
        if (nodeName == null) {
            nodeName = "";
        }
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public List<String> getQvDevIdList() {
        if (qvDevIdList == null) {
            qvDevIdList = new ArrayList<>();
        }
        return qvDevIdList;
    }

    public void setQvDevIdList(List<String> qvDevIdList) {
        this.qvDevIdList = qvDevIdList;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getFilterCloudType() {
        return filterCloudType;
    }

    public void setFilterCloudType(int cloudType) {
        filterCloudType = cloudType;
    }

    @Override
    public String toString() {
        return "AlarmInfo [deviceId=" + deviceId
                + ", beginTime=" + beginTime
                + ", endTime=" + endTime
                + ", eventType = " + eventType
                + ", nodeName = " + nodeName
                + "]";
    }

    /**
     * Clears the existing lists in place, so a list obtained earlier from getEventType or
     * getQvDevIdList is emptied too.
     */
    public void reset() {
        deviceId = "";
        beginTime = "";
        endTime = "";
        eventType.clear();
        nodeName = "";
        channelNo = 0;
        qvDevIdList.clear();
        filterCloudType = FILTER_CLOUD_TYPE_ALL;
    }

    /**
     * Takes cloud type, device id and name from the other filter; time range and event types stay.
     * For HS the channel number is copied and the id list is left alone; for any other type the id
     * list becomes just the new id, so selecting "d1" under QV leaves ["d1"].
     */
    public void updateDeviceInfo(AlarmMsgFilter targetMsgFilter) {
        setFilterCloudType(targetMsgFilter.getFilterCloudType());
        setDeviceId(targetMsgFilter.getDeviceId());
        setNodeName(targetMsgFilter.getNodeName());

        if (getFilterCloudType() == FILTER_CLOUD_TYPE_HS) {
            setChannelNo(targetMsgFilter.getChannelNo());
        } else {
            qvDevIdList.clear();
            qvDevIdList.add(getDeviceId());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeList(eventType);
        dest.writeStringList(qvDevIdList);
        dest.writeString(nodeName);
        dest.writeString(deviceId);
        dest.writeInt(channelNo);
        dest.writeInt(filterCloudType);
    }
}
