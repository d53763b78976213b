/*
 * Maps both the get-device-token reply and the server-pushed password update onto one class: the
 * header inherited from UserAuthComResp plus a Content element. Content holds the device's
 * credential values and its powers, weekdays and periods. Simple XML fills Content by exact
 * element name, so a push and a reply go through the same parsing, and nothing in Content marks
 * which of the two a message is. Strings are kept as received. isDefaultOutAuthcode is an int that
 * reads 0 when missing, while isHsDevice is an Integer that stays null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to get-device-token, also pushed by the server (without seq) when a device's password changes. */
@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {
    /**
     * Null when no content element arrives; check it before reading any field.
     */
    @Element(name = "content", required = false)
    private Content content;

    public DevDynamicPwdResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DevDynamicPwdResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Lowercase deviceid, as in DevBindResp; the element name must match exactly or the field
         * stays null.
         */
        @Element(name = "deviceid", required = false)
        private String deviceid;
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        /**
         * dataEncodeKey and transparentBasedata are carried as received, and this class does not
         * decode them.
         */
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;
        /**
         * As an int, an absent isDefaultOutAuthcode reads as 0 and cannot be told apart from a
         * sent 0, while defaultOutAuthCode below stays null when absent.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        /**
         * powers, weekdays and periods use the same element names as in FriendsReqContent and
         * AllDeviceShareToResp.Friend, and here they stay unparsed strings.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "authCode", required = false)
        private String authCode;
        /**
         * isHsDevice is Integer, unlike the int flag above, so null shows that the reply omitted
         * it; its element name is isHsDevice, not the hsDevice used in the request content
         * classes.
         */
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;

        public Content() {
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        /**
         * Lists all twelve fields in declaration order, with null Strings shown as null and the
         * int as a number.
         */
        @Override
        public String toString() {
            return "Content{" + "deviceid=" + deviceid + ", " + "dynamicPwd=" + dynamicPwd + ", " + "pwdExpired=" + pwdExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "transparentBasedata=" + transparentBasedata + ", " + "isDefaultOutAuthcode=" + isDefaultOutAuthcode + ", " + "defaultOutAuthCode=" + defaultOutAuthCode + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "authCode=" + authCode + ", " + "isHsDevice=" + isHsDevice + "}";
        }
    }
}
