/*
 * Holds one alarm event setting: an integer event code, with the TYPE_ constants below giving the
 * known codes, paired with an on/off flag. The constructor sets both fields, and the getters and
 * setters read and replace them without any check, so any int is kept exactly as given.
 */
package com.taltalia.qvnet.device.entity;

public class QvAlarmEvent {
    /**
     * Event code; nothing here limits it to the TYPE_ values, so callers compare it against those
     * constants themselves.
     */
    private int eventType;
    private boolean isEnable;
    public static final int TYPE_VIDEO_LOST			= 0x01; /**< 视频丢失 */
    public static final int TYPE_VIDEO_SHELTER		= 0x02; /**< 遮挡 */
    public static final int TYPE_LINE_CROSSING		= 0x03; /**< 越界侦测 */
    public static final int TYPE_AREA_INTRUSION		= 0x04; /**< 区域入侵 */
    public static final int TYPE_REGION_ENTRANCE		= 0x05; /**< 区域进入 */
    public static final int TYPE_REGION_EXITING		= 0x06; /**< 区域离开*/
    public static final int TYPE_FAST_MOVING			= 0x07; /**< 快速移动 */
    /**
     * The codes run from 0x00 through 0x15 with no gap, though 0x09 is declared before 0x08 and
     * motion detection's 0x00 comes last; the order of declaration does not affect any value.
     */
    public static final int TYPE_OBJECT_MISSING		= 0x09; /**< 物品遗失 */
    public static final int TYPE_UNATTENDED_OBJECT	= 0x08; /**< 遗留物 */
    public static final int TYPE_FACE_DETECTION		= 0x0A; /* 人脸侦测 */
    public static final int TYPE_PEOPLE_GATHERING_DETECTION			= 0x0B; /* 人群聚集侦测 */
    public static final int TYPE_PARKING_DETECTION	= 0x0C; /* 停车侦测 */
    public static final int TYPE_LOITERING_DETECTION	= 0x0D; /* 徘徊侦测 */
    public static final int TYPE_BLURRED_DETECTION	  = 0x0E; /* 图像模糊侦测 */
    public static final int TYPE_SCENE_CHANGE_DETECTION	= 0x0F; /* 场景变换侦测 */
    public static final int TYPE_AUDIO_EXCEPTION_DETECTION		= 0x10; /* 声音异常侦测 */
    public static final int TYPE_AUDIO_UP			= 0x11; /* 声音强度突变侦测 */
    public static final int TYPE_AUDIO_DOWN			= 0x12; /* 声音强度突变侦测 */
    public static final int TYPE_PEDS_DETECTION		= 0x13; /* 行人检测 */
    public static final int TYPE_VEHC_DETECTION		= 0x14; /* 车辆检测 */
    public static final int TYPE_LPR_DETECTION		= 0x15; /* 交通报警 车牌识别*/
    public static final int TYPE_MOTION_DETECTION	= 0x00;  /* 移动侦测 */

    /**
     * Stores both arguments as given, with no range check on the type.
     */
    public QvAlarmEvent(int eventType, boolean isEnable) {
        this.eventType = eventType;
        this.isEnable = isEnable;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
