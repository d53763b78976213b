package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Content of "client-set_record_state": pins (state 1) or unpins (state 0) alarm records, so that
 * a pinned record is kept when older records are cleaned up.
 */
@Root(name = "content", strict = false)
public class AlarmSetRecordStateReqContent {
    @Element(name = "state", required = false)
    private int state;
    @ElementList(name = "records", entry = "record", required = false)
    private List<Record> records;

    public AlarmSetRecordStateReqContent() {
    }

    public AlarmSetRecordStateReqContent(int state, List<Record> records) {
        this.state = state;
        this.records = records;
    }

    public int getState() {
        return state;
    }

    public List<Record> getRecords() {
        return records;
    }

    /** One record, by the id the record list gave it (QvAlarmMsgItem.getId). */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "id", required = false)
        private String id;

        public Record() {
        }

        public Record(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
