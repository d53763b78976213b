package com.taltalia.compaths.web.request;

import java.util.List;

/**
 * Plain data holder for a query-alarm-list request, serialised by gson as {"h":{...},"b":{...}}.
 * No checks are made; a null field is left out of the JSON.
 */
public class HsQueryAlarmListRequest {

    private BBean b;
    private HsRequestHeader h;

    public BBean getB() {
        return b;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    public HsRequestHeader getH() {
        return h;
    }

    public void setH(HsRequestHeader h) {
        this.h = h;
    }

    public static class BBean {

        private String client_id;
        private int client_type;
        private String custom_flag;
        private int no_login_mode;
        private int page_index;
        private int page_size;
        /**
         * Name of the field the list is sorted by, e.g. "alarm_time".
         */
        private String sort;
        /**
         * Alarm event codes in the compat numbering; null means all events.
         */
        private List<Integer> alarm_events;
        private String start_time;
        private String end_time;
        /**
         * "encryptRecordId_devUid_channelNo", or null for every device.
         */
        private String dev_id;

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public int getClient_type() {
            return client_type;
        }

        public void setClient_type(int client_type) {
            this.client_type = client_type;
        }

        public String getCustom_flag() {
            return custom_flag;
        }

        public void setCustom_flag(String custom_flag) {
            this.custom_flag = custom_flag;
        }

        public int getNo_login_mode() {
            return no_login_mode;
        }

        public void setNo_login_mode(int no_login_mode) {
            this.no_login_mode = no_login_mode;
        }

        public int getPage_index() {
            return page_index;
        }

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public List<Integer> getAlarm_events() {
            return alarm_events;
        }

        public void setAlarm_events(List<Integer> alarm_events) {
            this.alarm_events = alarm_events;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDev_id() {
            return dev_id;
        }

        public void setDev_id(String dev_id) {
            this.dev_id = dev_id;
        }
    }
}
