package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "client-update-dev": the push settings of one device channel for this account.
 * alarmLevel 1 turns pushes on, 0 off; channelNo is 0 for the device itself; the event mask has
 * bit n set when alarms of event type n are pushed (QvAlarmCore sends it in the Long slot);
 * allDay 1 pushes at any time; alarmEvent, when not null, is the hs device flag of a compat
 * device. Null fields are left out.
 */
@Root(name = "content", strict = false)
public class AlarmSettingsReqContent {
    @Element(name = "deviceid", required = false)
    private String deviceId;
    @Element(name = "alarmlevel", required = false)
    private int alarmLevel;
    @Element(name = "channel", required = false)
    private int channelNo;
    @Element(name = "eventmask", required = false)
    private Long eventMask;
    @Element(name = "allday", required = false)
    private Integer allDay;
    @Element(name = "hsdevice", required = false)
    private Integer alarmEvent;

    public AlarmSettingsReqContent() {
    }

    public AlarmSettingsReqContent(String deviceId, int alarmLevel, int channelNo, Long eventMask, Integer allDay,
                                   Integer alarmEvent) {
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.channelNo = channelNo;
        this.eventMask = eventMask;
        this.allDay = allDay;
        this.alarmEvent = alarmEvent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public Long getEventMask() {
        return eventMask;
    }

    public Integer getAllDay() {
        return allDay;
    }

    public Integer getAlarmEvent() {
        return alarmEvent;
    }
}
