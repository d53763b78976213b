/*
 * Maps the reply to a device bind request onto an envelope that adds one Content element to the
 * header inherited from UserAuthComResp. Simple XML fills Content from the children of the content
 * element by exact, case-sensitive name, so deviceid is lowercase here while the request classes
 * use deviceId. Every field except isDefaultOutAuthcode, which is an int, is a String kept as
 * received. An absent element leaves a String null and the int at 0. With strict = false, reading
 * skips any element not mapped here.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to device-bind (XML) and device-bind-v2 (JSON). */
@Root(name = "envelope", strict = false)
public class DevBindResp extends UserAuthComResp {
    /**
     * Null when the reply carries no content element; getContent returns it as is.
     */
    @Element(name = "content", required = false)
    private Content content;

    public DevBindResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DevBindResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "deviceid", required = false)
        private String deviceid;
        /**
         * dynamicPwd and pwdExpired are both Strings, so this class parses and compares no expiry;
         * any conversion is up to the reader.
         */
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        /**
         * As an int, a missing isDefaultOutAuthcode reads as 0, the same as an explicit 0, while
         * the String defaultOutAuthCode beside it stays null when missing.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        /**
         * defaultOutAuthCode differs from the flag above in the case of Code versus code, and each
         * annotation's name must match the reply exactly.
         */
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        @Element(name = "authCode", required = false)
        private String authCode;
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "model", required = false)
        private String model;
        /**
         * channelNum is a String, not a number, so a caller that needs a count must parse it and
         * handle a null or non-numeric value.
         */
        @Element(name = "channelNum", required = false)
        private String channelNum;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;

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

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        /**
         * Lists all eleven fields in declaration order, with null Strings printed as null and the
         * int as its number.
         */
        @Override
        public String toString() {
            return "Content{" + "deviceid=" + deviceid + ", " + "dynamicPwd=" + dynamicPwd + ", " + "pwdExpired=" + pwdExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "isDefaultOutAuthcode=" + isDefaultOutAuthcode + ", " + "defaultOutAuthCode=" + defaultOutAuthCode + ", " + "authCode=" + authCode + ", " + "type=" + type + ", " + "model=" + model + ", " + "channelNum=" + channelNum + ", " + "transparentBasedata=" + transparentBasedata + "}";
        }
    }
}
