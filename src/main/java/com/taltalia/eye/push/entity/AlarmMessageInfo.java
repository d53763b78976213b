/*
 * Carries one push message from the push layer to the notification code and across Parcel
 * boundaries. The QvPushInfo constructor takes each field from the matching QvPushInfo getter and
 * records the push mode. The share payload is not set there and has to be added through
 * setShareMessage. String getters replace a null field with an empty string and store it, but the
 * public fields can still hold null. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and CREATOR depends on that.
 */
package com.taltalia.eye.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvPushInfo;

public class AlarmMessageInfo implements Parcelable {

    /**
     * These have the same values as PUSH_MODE_GT and PUSH_MODE_FCM in AlarmPushManager.
     */
    public static final int PUSH_MODE_GT = 0;
    public static final int PUSH_MODE_FCM = 1;


    /**
     * AlarmPushProcessor treats exactly this alarmEvent value as a device-share message and reads
     * getShareMessage instead of looking up an event name.
     */
    public static final int ALARM_TYPE_SHARE = 100002;

    /**
     * 推送报警事件定义
     * 大于100000的类型对应推送服务器推送的事件类型
     */
    public static final int ALARM_TYPE_DEVICE_MALFUNCTION = 1; // 设备故障报警
    public static final int ALARM_TYPE_MOTION = 2;     // 移动报警
    public static final int ALARM_TYPE_VIDEO_OCCLUSION = 3;   // 视频遮挡
    public static final int ALARM_TYPE_VIDEO_LOSS = 4;       // 视频丢失
    public static final int ALARM_TYPE_PROBE = 5;      // 可用于中继"探头报警"

    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6; // 人体感应
    public static final int ALARM_TYPE_DOOR_BELL = 7;   // 铃声报警
    public static final int ALARM_TYPE_DISK_ERROR = 8;       // 硬盘错误
    public static final int ALARM_TYPE_DISK_FULL = 9;      // "硬盘满"

    public static final int ALARM_TYPE_CROSS_LINE_DETECTION = 10; // 警戒（越界）检测
    public static final int ALARM_TYPE_REGIONAL_INVASION = 11;  // 区域入侵
    public static final int ALARM_TYPE_REGIONAL_ENTRY = 12;  // 进入区域报警
    public static final int ALARM_TYPE_REGIONAL_LEAVE = 13;  // 离开区域报警

    public static final int ALARM_TYPE_ITEM_LEFT = 14;  // 物品遗留报警
    public static final int ALARM_TYPE_ITEM_PICKING = 15;  // 物品拾取报警
    public static final int ALARM_TYPE_DOOR_MAGNETIC = 16;  //门磁异常报警
    public static final int ALARM_TYPE_INFRARED = 17;  // 红外报警


    public static final int ALARM_TYPE_TAMPER = 18;//脱拆
    public static final int ALARM_TYPE_CALL = 19;  //呼叫
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;  //呼叫接听
    public static final int ALARM_TYPE_CRY_DETECTION = 21;   //哭声检测
    public static final int ALARM_TYPE_MOBILE_TRACKING = 22;   // 移动跟踪

    public static final int ALARM_TYPE_HUMANOID_DETECTION = 23;   // 人型检测
    public static final int ALARM_TYPE_MOVE_QUICKLY = 24;    //快速移动
    public static final int ALARM_TYPE_FACE_DETECTION = 25;   //人脸检测
    public static final int ALARM_TYPE_EXCURSE_DETECTION = 26;   //徘徊检测

    public static final int ALARM_TYPE_PARKING_DETECTION = 27;   // 停车检测
    public static final int ALARM_TYPE_PEOPLE_GATHER = 28;   // 人员聚集
    public static final int ALARM_TYPE_VIRTUAL_FOCUS_DETECTION = 29;   // 虚焦检测
    public static final int ALARM_TYPE_SCENE_CHANGE = 30;   //场景变更

    public static final int ALARM_TYPE_AUDIO_INPUT_IS_ABNORMAL = 31;   //音频输入异常
    public static final int ALARM_TYPE_SOUND_INTENSITY_RISES = 32;   //音强突变
    public static final int ALARM_TYPE_SOUND_INTENSITY_REDUCE = 33;   //音强突降
    /**
     * Declared out of numeric order: its value is 40, just after INDOOR_CALL_RECEIVED (39). No
     * constant here uses 41 to 44.
     */
    public static final int ALARM_TYPE_ALARM_IN = 40;   //开关量报警，一般为传感器报警

    public static final int ALARM_TYPE_GAS = 34;   //煤气报警
    public static final int ALARM_TYPE_SMOKE = 35;   //烟雾报警
    public static final int ALARM_TYPE_WATER = 36;   //水浸报警

    public static final int ALARM_TYPE_CUSTOM = 37;   //自定义报警
    public static final int ALARM_TYPE_INDOOR_CALL = 38;   //室内拨号
    public static final int ALARM_TYPE_INDOOR_CALL_RECEIVED = 39;   //室内接听

    public static final int ALARM_TYPE_MANAGER_CALL = 45;   // 管理机呼叫
    public static final int ALARM_TYPE_MANAGER_CALL_RECEIVED = 46;   //管理机接听
    public static final int ALARM_TYPE_LOW_POWER = 48;   //电池电量低
    public static final int ALARM_TYPE_CAR_SHAPE = 49;   //车形检测
    public static final int ALARM_TYPE_LICENSE_PLATE = 50;   //车牌检测
    /**
     * Also declared out of order; 47 falls between MANAGER_CALL_RECEIVED (46) and LOW_POWER (48).
     */
    public static final int ALARM_TYPE_CALL_FROM = 47;   // 用户呼出
    /**
     * 推送消息对应的alarmId
     */
    public String alarmId;
    /**
     * 报警事件类型
     */
    public int alarmEvent;
    /**
     * 报警时间
     */
    public String alarmTime;
    /**
     * 报警设备名称
     */
    public String cameraName;
    /**
     * 报警设备通道
     */
    public int devChNo;
    /**
     * 报警设备UID
     */
    public String devUid;
    /**
     * 未读消息数目
     */
    public int notReadCount;
    /**
     * 推送模式
     */
    private int pushMode;

    /**
     * Set only through setShareMessage or the Parcel constructor, so it is null for messages built
     * from QvPushInfo. AlarmPushProcessor drops a share event whose value is null.
     */
    private ShareMessage shareMessage;
    private String source; // 来源
    private String alarmInfo; // 报警信息
    /**
     * 云类型
     */
    private int cloudType;

    /**
     * Used only when cloudType is 2 and both title and body are non-empty. In that case title
     * replaces the camera name and body replaces the event text in the notification.
     */
    private String title;
    private String body;

    /**
     * Leaves every field null or 0; the string getters still return empty strings.
     */
    public AlarmMessageInfo() {
    }

    /**
     * pushInfo must not be null, since every field is read from it. pushMode comes from the caller
     * rather than from pushInfo, and shareMessage stays null.
     */
    public AlarmMessageInfo(QvPushInfo pushInfo, int pushMode) {
        this.alarmId = pushInfo.getAlarmId();
        this.devUid = pushInfo.getCid();
        this.devChNo = pushInfo.getChannel();
        this.cameraName = pushInfo.getCameraName();
        this.notReadCount = pushInfo.getNotReadCount();
        this.alarmEvent = pushInfo.getAlarmEvent();
        this.alarmTime = pushInfo.getAlarmTime();
        this.pushMode = pushMode;
        this.source = pushInfo.getSource();
        this.alarmInfo = pushInfo.getAlarmInfo();
        this.cloudType = pushInfo.getCloudType();

        this.title = pushInfo.getTitle();
        this.body = pushInfo.getBody();
    }

    /**
     * The empty string is written back into the field, so after this call alarmId is no longer
     * null and a later writeToParcel writes "" rather than null. The other string getters work the
     * same way.
     */
    public String getAlarmId() {
        if (alarmId == null) {
            alarmId = "";
        }
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmTime() {
        if (alarmTime == null) {
            alarmTime = "";
        }
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getCameraName() {
        if (cameraName == null) {
            cameraName = "";
        }
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getDevChNo() {
        return devChNo;
    }

    public void setDevChNo(int devChNo) {
        this.devChNo = devChNo;
    }

    public String getDevUid() {
        if (devUid == null) {
            devUid = "";
        }
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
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

    public int getPushMode() {
        return pushMode;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }


    /**
     * Unlike the string getters, this can return null.
     */
    public ShareMessage getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getSource() {
        if (source == null) {
            source = "";
        }
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAlarmInfo() {
        if (alarmInfo == null) {
            alarmInfo = "";
        }
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor reads in exactly the same
        // sequence. Adding or moving a field needs the same change in both places, or every later
        // value is read into the wrong field. Null strings are written as null and read back as
        // null.
        dest.writeString(this.alarmId);
        dest.writeInt(this.alarmEvent);
        dest.writeString(this.alarmTime);
        dest.writeString(this.cameraName);
        dest.writeInt(this.devChNo);
        dest.writeString(this.devUid);
        dest.writeInt(this.notReadCount);
        dest.writeInt(this.pushMode);
        dest.writeString(this.source);
        dest.writeString(this.alarmInfo);
        dest.writeInt(this.cloudType);
        dest.writeString(this.title);
        dest.writeString(this.body);
        // Written last; writeParcelable records the class name before the ShareMessage data, and a
        // null value reads back as null.
        dest.writeParcelable(this.shareMessage, flags);
    }

    /**
     * Used only by CREATOR; it reads the fields in the order writeToParcel wrote them.
     */
    protected AlarmMessageInfo(Parcel in) {
        this.alarmId = in.readString();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
        this.cameraName = in.readString();
        this.devChNo = in.readInt();
        this.devUid = in.readString();
        this.notReadCount = in.readInt();
        this.pushMode = in.readInt();
        this.source = in.readString();
        this.alarmInfo = in.readString();
        this.cloudType = in.readInt();
        this.title = in.readString();
        this.body = in.readString();
        // The ShareMessage class loader lets the nested object's class be resolved when it is read
        // back.
        this.shareMessage = in.readParcelable(ShareMessage.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static field named CREATOR; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Creator<AlarmMessageInfo> CREATOR = new Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel source) {
            return new AlarmMessageInfo(source);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            // Returns an array of nulls with the requested length.
            return new AlarmMessageInfo[size];
        }
    };
}
