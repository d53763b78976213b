package com.taltalia.qvweb.Alarm.bean.request;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects alarm records: by device ids, by event types and by a time period. An empty id or type
 * list, or a period without bounds, does not restrict. Null and empty strings given to the
 * constructors are dropped, so a list holding only "" means "all".
 */
@Root(name = "filter", strict = false)
public class AlarmListFilter {
    @Element(name = "device", required = false)
    private Device device;
    @Element(name = "event", required = false)
    private Event event;
    @Element(name = "period", required = false)
    private Period period;

    public AlarmListFilter() {
    }

    public AlarmListFilter(Device device, Event event, Period period) {
        this.device = device;
        this.event = event;
        this.period = period;
    }

    public Device getDevice() {
        return device;
    }

    public Event getEvent() {
        return event;
    }

    public Period getPeriod() {
        return period;
    }

    private static List<String> nonEmpty(List<String> values) {
        List<String> list = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    private static List<String> single(String value) {
        List<String> list = new ArrayList<>(1);
        list.add(value);
        return list;
    }

    /** The device ids to select. */
    @Root(name = "device", strict = false)
    public static class Device {
        @ElementList(name = "ids", entry = "id", required = false)
        private List<String> ids;

        public Device() {
            ids = new ArrayList<>();
        }

        public Device(String id) {
            this(single(id));
        }

        public Device(List<String> ids) {
            this.ids = nonEmpty(ids);
        }

        public List<String> getIds() {
            return ids;
        }
    }

    /** The event types to select, as decimal strings. */
    @Root(name = "event", strict = false)
    public static class Event {
        @ElementList(name = "types", entry = "type", required = false)
        private List<String> types;

        public Event() {
            types = new ArrayList<>();
        }

        public Event(String type) {
            this(single(type));
        }

        public Event(List<String> types) {
            this.types = nonEmpty(types);
        }

        public List<String> getTypes() {
            return types;
        }
    }

    /** Alarm time bounds "yyyy-MM-dd HH:mm:ss", both inclusive; absent means unbounded. */
    @Root(name = "period", strict = false)
    public static class Period {
        @Element(name = "begin", required = false)
        private String begin;
        @Element(name = "end", required = false)
        private String end;

        public Period() {
        }

        public Period(String begin, String end) {
            this.begin = begin;
            this.end = end;
        }

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }
    }
}
