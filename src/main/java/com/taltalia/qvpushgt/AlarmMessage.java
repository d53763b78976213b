/*
 * A serializable alarm record that keeps the push data in public string fields, its aps body as an
 * AlarmMessageBody, and a display name for the event. The extra accessors work on existing fields.
 * getAlarmEventType and setAlarmEventType read and write AlarmEvent, so both names refer to one
 * value.
 */
package com.taltalia.qvpushgt;

import java.io.Serializable;

public class AlarmMessage implements Serializable {
	
	/**
	 * A fixed serialVersionUID lets instances serialized earlier still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 5263264246628929609L;

	public static final String MSG_TYPE_ALL = "-1";// 全部消息
	public static final String MSG_TYPE_MOTION_DETECTION = "2";// 移动侦测
	
	public String AlarmSourceName; // 报警地点
	public String SensorName; //传感器名字
	public String SensorId;
	public String AlarmInfo;//type报警信息
	public String AlarmEvent; //推送报警类型
	public String DevUmid; //设备unmid
	public int DevChNo; //设备通道号
	public String CameraName; //设备通道名称
	public String AlarmTime; //报警时间
	public String AlarmId;  //报警ID
	public String NotReadCount;
	public String AlarmSource;
	public String AlarmState;


	/**
	 * -1 until set; the FCM service also uses -1 for a missing sensor channel.
	 */
	public int SensorChNo = -1;
	public AlarmMessageBody aps; //报警信息分类
	public String alarmEventName;
	public AlarmMessage() {
	}
	
	/**
	 * Sets only the event code and its name; the other fields stay null or 0, and SensorChNo stays
	 * -1.
	 */
	public AlarmMessage(String alarmEvent, String alarmEventName) {
		super();
		this.AlarmEvent = alarmEvent;
		this.alarmEventName = alarmEventName;
	}
	
	/************************************* 扩充字段 ******************************************/
	
	public String getAlarmEventType() {
		return AlarmEvent;
	}

	public void setAlarmEventType(String alarmEventType) {
		this.AlarmEvent = alarmEventType;
	}

	public String getAlarmState() {
		return AlarmState;
	}

	public void setAlarmState(String currentState) {
		this.AlarmState = currentState;
	}

	public String getAlarmEventName() {
		return alarmEventName;
	}

	public void setAlarmEventName(String alarmEventName) {
		this.alarmEventName = alarmEventName;
	}
	

}
