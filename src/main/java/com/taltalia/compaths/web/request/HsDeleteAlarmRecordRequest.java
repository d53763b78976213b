/*
 * Carries a request to delete alarm records as two plain holders: an outer object with a header of
 * type HsRequestHeader and a body, and the nested BBean body with client identity fields and a
 * list of alarm ids. Accessors read and write fields directly with no checks, and the int fields
 * stay 0 until they are set.
 */
package com.taltalia.compaths.web.request;

import java.util.List;

public class HsDeleteAlarmRecordRequest {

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
        /**
         * The list reference is kept as given, so later changes to the caller's list show up in
         * this request; it stays null until setAlarm_ids is called.
         */
        private List<String> alarm_ids;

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

        public List<String> getAlarm_ids() {
            return alarm_ids;
        }

        public void setAlarm_ids(List<String> alarm_ids) {
            this.alarm_ids = alarm_ids;
        }
    }
}
