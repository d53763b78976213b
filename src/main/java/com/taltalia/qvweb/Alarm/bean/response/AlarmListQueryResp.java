/*
 * Maps the record-list reply. Simple XML fills the header inherited from AlarmComResp, reads the
 * content element into Content, and makes one Record for each record entry in its records element.
 * Because strict is false, elements these classes do not name are skipped instead of failing the
 * read. Because every element is optional, a missing one leaves its field at the Java default:
 * null for strings and lists, 0 for ints.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply to "client-query-recordlist": maxid is the largest record id of the account ("0" when it
 * has none), total the number of records the filter selects, and the page's records newest first.
 */
@Root(name = "envelope", strict = false)
public class AlarmListQueryResp extends AlarmComResp {
    /**
     * Null when the reply has no content element; check the result in the inherited header before
     * reading it.
     */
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
        /**
         * Read as text, so the id is kept exactly as sent, whatever its width; comparing two ids
         * as strings orders them by characters, not by value, so "9" sorts after "10".
         */
        @Element(name = "maxid", required = false)
        private String maxId;
        /**
         * Counts every record the filter selects, so it can be larger than the size of this page's
         * records list.
         */
        @Element(name = "total", required = false)
        private int total;
        /**
         * Null, not an empty list, when the reply has no records element.
         */
        @ElementList(name = "records", entry = "record", required = false)
        private List<Record> records;

        public String getMaxId() {
            return maxId;
        }

        public int getTotal() {
            return total;
        }

        public List<Record> getRecords() {
            return records;
        }
    }

    /**
     * One alarm record. channel counts from 0; time is "yyyy-MM-dd HH:mm:ss"; read is 1 once the
     * record was marked read; savetype tells how the alarm's media was kept; pinned is 1 for a
     * record pinned with client-set_record_state.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        /**
         * id and alarmid are two separate elements, both kept as text.
         */
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "alarmid", required = false)
        private String alarmId;
        @Element(name = "deviceid", required = false)
        private String deviceId;
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "channelname", required = false)
        private String channelName;
        @Element(name = "event", required = false)
        private int event;
        @Element(name = "time", required = false)
        private String time;
        @Element(name = "alarmstate", required = false)
        private int alarmState;
        @Element(name = "alarminfo", required = false)
        private String alarmInfo;
        /**
         * read, pinned and the other int flags read as 0 when the server leaves them out, which a
         * caller cannot tell apart from an explicit 0.
         */
        @Element(name = "read", required = false)
        private int read;
        @Element(name = "savetype", required = false)
        private int saveType;
        @Element(name = "sensorchannel", required = false)
        private int sensorChannel;
        @Element(name = "sensorid", required = false)
        private String sensorId;
        @Element(name = "sensorname", required = false)
        private String sensorName;
        @Element(name = "source", required = false)
        private String source;
        @Element(name = "pinned", required = false)
        private int pinned;

        public String getId() {
            return id;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getEvent() {
            return event;
        }

        public String getTime() {
            return time;
        }

        public int getAlarmState() {
            return alarmState;
        }

        public String getAlarmInfo() {
            return alarmInfo;
        }

        public int getRead() {
            return read;
        }

        public int getSaveType() {
            return saveType;
        }

        public int getSensorChannel() {
            return sensorChannel;
        }

        public String getSensorId() {
            return sensorId;
        }

        public String getSensorName() {
            return sensorName;
        }

        public String getSource() {
            return source;
        }

        public int getPinned() {
            return pinned;
        }
    }
}
