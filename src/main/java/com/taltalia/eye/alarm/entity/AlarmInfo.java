/*
 * Holds one alarm message for the list: which device and channel raised it, the event code, its
 * time text, read state and optional sensor details. It can be built empty, through the long
 * constructor, or from a QvAlarmMsgItem. Only the last of these derives the section number from
 * the time text and adjusts the channel number by cloud type. The time and source getters turn
 * null into an empty string and store it back.
 */
package com.taltalia.eye.alarm.entity;

import com.taltalia.publico.entity.QvAlarmMsgItem;

public class AlarmInfo {
    public static final int MSG_STATE_UNREAD = 0;
    public static final int MSG_STATE_READ = 1;

    public static final int MESSAGE_STATE_CALL_ACCEPT = 11;

    private String id;
    private String alarmId;//报警消息id
    private String devId;
    private int chNum;
    private String chName;
    private int event;
    private String time;
    private int alarmState;
    private String alarmInfo;
    private int msgState;
    private int msgSaveType;
    private int section;
    private int sensorChannel;
    private String sensorId;
    private String sensorName;
    private int cloudType;
    private String source;

    public AlarmInfo() {
    }

    /**
     * Leaves cloudType at 0 and source null, and stores section and chNum exactly as passed,
     * without the conversions the QvAlarmMsgItem constructor applies.
     */
    public AlarmInfo(String id, String alarmId, String devId, int chNum, String chName, int event, String time, int alarmState, String alarmInfo, int msgState, int msgSaveType, int section, int sensorChannel, String sensorId, String sensorName) {
        this.id = id;
        this.alarmId = alarmId;
        this.devId = devId;
        this.chNum = chNum;
        this.chName = chName;
        this.event = event;
        this.time = time;
        this.alarmState = alarmState;
        this.alarmInfo = alarmInfo;
        this.msgState = msgState;
        this.msgSaveType = msgSaveType;
        this.section = section;
        this.sensorChannel = sensorChannel;
        this.sensorId = sensorId;
        this.sensorName = sensorName;
    }

    /**
     * Reads item.getTime() directly, not through a null-safe getter, so the time must be non-null
     * and the text before its first space must be all digits once hyphens are removed; otherwise
     * parsing throws, and an empty time gives NumberFormatException.
     */
    public AlarmInfo(QvAlarmMsgItem item) {
        // section is the date part of the time ("yyyy-MM-dd ...") as a yyyyMMdd number
        this(item.getId(), item.getAlarmId(), item.getDevId(), item.getChNum(), item.getChName(), item.getEvent(), item.getTime(), item.getAlarmState(),
                item.getAlarmInfo(), item.getMsgState(), item.getMsgSaveType(), Integer.parseInt(item.getTime().split(" ")[0].replace("-", "")), item.getSensorChannel(), item.getSensorId(), item.getSensorName());
        this.source = item.getSource();
        this.cloudType = item.getCloudType();
        // Only a cloudType of exactly 1 shifts the channel up by one, so an item reporting channel
        // 0 is stored as chNum 1; other cloud types keep the item's number. The shift happens
        // once, here; setChNum applies none.
        if (cloudType == 1) {
            chNum += 1;
        }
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
        // A null time, left by the no-argument or long constructor, reads back as an empty string
        // from then on.
        if (time == null) {
            time = "";
        }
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

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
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

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getSource() {
        // A null source, which the no-argument and long constructors leave, reads back as an empty
        // string.
        if (source == null) {
            source = "";
        }
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
