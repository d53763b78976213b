package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Content of "client-delete_record" and of "client-update_record_readed": the record ids to
 * delete or mark read. For a delete by filter the list holds the single id "0" and the filter
 * selects the records.
 */
@Root(name = "content", strict = false)
public class AlarmListDelReqContent {
    @ElementList(name = "list", entry = "id", required = false)
    private List<String> list;
    @Element(name = "filter", required = false)
    private AlarmListFilter alarmListFilter;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public AlarmListFilter getAlarmListFilter() {
        return alarmListFilter;
    }

    public void setAlarmListFilter(AlarmListFilter alarmListFilter) {
        this.alarmListFilter = alarmListFilter;
    }
}
