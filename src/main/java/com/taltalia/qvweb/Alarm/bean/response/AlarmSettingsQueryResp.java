package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to "client-query-dev": the push settings stored for the device channel (defaults, pushes
 * off and no events, when none were set): alarmlevel 1 pushes on, eventmask bit n for event
 * type n, allday 1 for pushes at any time.
 */
@Root(name = "envelope", strict = false)
public class AlarmSettingsQueryResp extends AlarmComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "deviceid", required = false)
        private String deviceId;
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "alarmlevel", required = false)
        private int alarmLevel;
        @Element(name = "eventmask", required = false)
        private long eventMask;
        @Element(name = "allday", required = false)
        private int allDay;

        public String getDeviceId() {
            return deviceId;
        }

        public int getChannel() {
            return channel;
        }

        public int getAlarmLevel() {
            return alarmLevel;
        }

        public long getEventMask() {
            return eventMask;
        }

        public int getAllDay() {
            return allDay;
        }
    }
}
