/*
 * Mutable carrier for one alarm push: which alarm, which device and channel, when, from what
 * source, its state and unread count, and, in the longest constructor, the notification title and
 * body. The three constructors fill growing prefixes of the fields, and a constructor that takes
 * no cloudType leaves it at 1 from the field initialiser. Fields that a constructor does not take
 * stay null or 0 until a setter fills them. Nothing is checked or copied, and toString prints
 * every field.
 */
package com.taltalia.publico.entity;

/**
 * An alarm push message, as the push services parse it.
 * cloudType is 1 for alarms of the first cloud service and 2 for the compat (HS) one.
 */
public class QvPushInfo {
    private String alarmId;
    /** Device uid. */
    private String cid;
    private int channel;
    private String cameraName;
    /**
     * Unread count sent with the push, stored as given with no check that it is not negative.
     */
    private int notReadCount;
    /**
     * Alarm event kept as the raw int the push carries; no range is checked here.
     */
    private int alarmEvent;
    /**
     * Alarm time kept as text exactly as received; nothing here parses or checks its format.
     */
    private String alarmTime;
    private String source;
    private String sourceName;
    private String alarmInfo;
    private int alarmState;
    /**
     * Initialised to 1, so an object built without a cloudType, by the no-argument or the
     * eleven-argument constructor, counts as an alarm of the first cloud service.
     */
    private int cloudType = 1;
    private String title;
    private String body;

    public QvPushInfo() {
    }

    /**
     * Eleven-value form: cloudType stays 1, and title and body stay null.
     */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String source, String sourceName, String alarmInfo, int alarmState) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.source = source;
        this.sourceName = sourceName;
        this.alarmInfo = alarmInfo;
        this.alarmState = alarmState;
    }

    /**
     * Twelve-value form: the eleven values plus an explicit cloudType, for example 2 for a compat
     * (HS) alarm; title and body stay null.
     */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String source, String sourceName, String alarmInfo, int alarmState, int cloudType) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.source = source;
        this.sourceName = sourceName;
        this.alarmInfo = alarmInfo;
        this.alarmState = alarmState;
        this.cloudType = cloudType;
    }

    /**
     * Full fourteen-value form: every field is set from its argument, so a cloudType passed here
     * replaces the default 1.
     */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String source, String sourceName, String alarmInfo, int alarmState, int cloudType, String title, String body) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.source = source;
        this.sourceName = sourceName;
        this.alarmInfo = alarmInfo;
        this.alarmState = alarmState;
        this.cloudType = cloudType;
        this.title = title;
        this.body = body;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public int getCloudType() {
        return cloudType;
    }

    /**
     * Takes any int; nothing limits it to 1 or 2.
     */
    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints every field, title and body included, so a logged push shows its full text.
        return "QvPushInfo{" + "alarmId=" + alarmId + ", cid=" + cid + ", channel=" + channel + ", cameraName=" + cameraName + ", notReadCount=" + notReadCount + ", alarmEvent=" + alarmEvent + ", alarmTime=" + alarmTime + ", source=" + source + ", sourceName=" + sourceName + ", alarmInfo=" + alarmInfo + ", alarmState=" + alarmState + ", cloudType=" + cloudType + ", title=" + title + ", body=" + body + '}';
    }
}
