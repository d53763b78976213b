/*
 * Holds one alarm message of a device, filled field by field through its setters from what the
 * cloud lists. The cloud type decides how the channel number is read: it starts at 1, so an item
 * whose cloud type is never set counts as from the first cloud and its chNum as counted from 0.
 * Besides the no-argument constructor it has only plain getters and setters and a toString.
 */
package com.taltalia.publico.entity;

/**
 * One alarm message of a device as the cloud lists it.
 * chNum counts from 0 for devices of the first cloud (cloudType 1); AlarmInfo shifts it.
 */
public class QvAlarmMsgItem {
    private String id;
    private String alarmId;
    private String devId;
    /**
     * Read together with cloudType: for an item of cloud type 1 a value of 0 is the first channel,
     * and other code shifts it before use.
     */
    private int chNum;
    private String chName;
    /** Alarm event type. */
    private int event;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String time;
    private int alarmState;
    private String alarmInfo;
    /** 1 read, 0 unread. */
    private int msgState;
    private int msgSaveType;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    private String source;
    /** 1 for the first cloud service, 2 for the compat (HS) one. */
    private int cloudType = 1;

    /**
     * All fields start null or 0 except cloudType, which starts at 1.
     */
    public QvAlarmMsgItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgSaveType() {
        return msgSaveType;
    }

    public void setMsgSaveType(int msgSaveType) {
        this.msgSaveType = msgSaveType;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public void setSensorChannel(int sensorChannel) {
        this.sensorChannel = sensorChannel;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    @Override
    public String toString() {
        // Every field is printed, the alarm details and sensor fields included.
        return "QvAlarmMsgItem{" + "id=" + id + ", alarmId=" + alarmId + ", devId=" + devId + ", chNum=" + chNum + ", chName=" + chName + ", event=" + event + ", time=" + time + ", alarmState=" + alarmState + ", alarmInfo=" + alarmInfo + ", msgState=" + msgState + ", msgSaveType=" + msgSaveType + ", sensorChannel=" + sensorChannel + ", sensorId=" + sensorId + ", sensorName=" + sensorName + ", source=" + source + ", cloudType=" + cloudType + '}';
    }
}
