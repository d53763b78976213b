package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "client-query-dev": asks for the push settings of one device channel (0 for the
 * device itself). share is 1 when the device was shared to this account, 0 when it is its own;
 * type, when not null, is the hs device flag of a compat device.
 */
@Root(name = "content", strict = false)
public class AlarmSettingsStateQueryReqContent {
    @Element(name = "deviceid", required = false)
    private String deviceId;
    @Element(name = "channel", required = false)
    private int channelNo;
    @Element(name = "share", required = false)
    private int share;
    @Element(name = "hsdevice", required = false)
    private Integer type;

    public AlarmSettingsStateQueryReqContent() {
    }

    public AlarmSettingsStateQueryReqContent(String deviceId, int channelNo, int share, Integer type) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.share = share;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getShare() {
        return share;
    }

    public Integer getType() {
        return type;
    }
}
