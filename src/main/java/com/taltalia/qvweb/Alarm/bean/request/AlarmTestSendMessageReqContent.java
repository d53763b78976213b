/*
 * Wraps one test alarm as the content element of an alarm-server request. Simple XML writes the
 * outer bean as content with a single nested message element, and each field of Message as a child
 * element of message. Neither class has setters, so the full constructors are the only way callers
 * fill them, and the empty constructors let Simple XML create the beans when reading.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Content of "dev-report-alarm-test": makes the alarm server record and push a test alarm as if
 * the device had reported it.
 */
@Root(name = "content", strict = false)
public class AlarmTestSendMessageReqContent {
    /**
     * A null message is left out when writing, and a content with no message element reads back
     * with this field null.
     */
    @Element(name = "message", required = false)
    private Message message;

    public AlarmTestSendMessageReqContent() {
    }

    public AlarmTestSendMessageReqContent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * One alarm: device, event type, channel, source ("A1" for alarm input 1 ...), level, alarm
     * state, free-form info and how the record is kept.
     */
    @Root(name = "message", strict = false)
    public static class Message {
        @Element(name = "deviceid", required = false)
        private String deviceId;
        @Element(name = "event", required = false)
        private int event;
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "source", required = false)
        private String source;
        @Element(name = "level", required = false)
        private int level;
        @Element(name = "alarmstate", required = false)
        private int alarmState;
        @Element(name = "alarminfo", required = false)
        private String alarmInfo;
        @Element(name = "savetype", required = false)
        private int saveType;

        public Message() {
        }

        /**
         * The int fields are primitives, so event, channel, level, alarmstate and savetype are
         * always written, as 0 when given 0; only a null deviceId, source or alarmInfo is left out
         * of the XML.
         */
        public Message(String deviceId, int event, int channel, String source, int level, int alarmState,
                       String alarmInfo, int saveType) {
            this.deviceId = deviceId;
            this.event = event;
            this.channel = channel;
            this.source = source;
            this.level = level;
            this.alarmState = alarmState;
            this.alarmInfo = alarmInfo;
            this.saveType = saveType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getEvent() {
            return event;
        }

        public int getChannel() {
            return channel;
        }

        public String getSource() {
            return source;
        }

        public int getLevel() {
            return level;
        }

        public int getAlarmState() {
            return alarmState;
        }

        public String getAlarmInfo() {
            return alarmInfo;
        }

        public int getSaveType() {
            return saveType;
        }
    }
}
