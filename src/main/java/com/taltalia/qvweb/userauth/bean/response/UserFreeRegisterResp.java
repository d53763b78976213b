/*
 * Parses the users-free-register reply into the inherited header and a Content. The Content holds
 * the no-login account, its dynamic password and expiry, a data key, auth-code details, and the
 * device's type, model and channelNum. Simple XML matches each field to a child of content by
 * exact tag name and ignores the rest, since strict is false. Nothing is required, so absent
 * strings are null and the absent int is 0. Every value except isDefaultOutAuthcode is left as
 * text for callers to convert and check.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to users-free-register: the new no-login account and the device it bound. */
@Root(name = "envelope", strict = false)
public class UserFreeRegisterResp extends UserAuthComResp {
    /**
     * Null when no content element is sent; the header decides whether the other fields are worth
     * reading.
     */
    @Element(name = "content", required = false)
    private Content content;

    public UserFreeRegisterResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserFreeRegisterResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account", required = false)
        private String account;
        /**
         * The tag is deviceid in lower case. Matching is case-sensitive, so a reply sending
         * deviceId would leave this null.
         */
        @Element(name = "deviceid", required = false)
        private String deviceid;
        /**
         * These two tags are dynamicPwd and pwdExpired, unlike dynamicPassword and passwordExpired
         * in the share-accept reply, so the mappings are not interchangeable.
         */
        @Element(name = "dynamicPwd", required = false)
        private String dynamicPwd;
        @Element(name = "pwdExpired", required = false)
        private String pwdExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        /**
         * Parsed as an int that is 0 when missing, so a missing element and an explicit 0 look the
         * same. Its tag ends in a lower-case c, while the tag of defaultOutAuthCode below uses a
         * capital C.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        @Element(name = "authCode", required = false)
        private String authCode;
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "model", required = false)
        private String model;
        @Element(name = "channelNum", required = false)
        private String channelNum;
        /**
         * All lower case, unlike transparentBaseData in the share-accept reply; renaming either
         * annotation changes which tag it reads.
         */
        @Element(name = "transparentbasedata", required = false)
        private String transparentbasedata;

        public Content() {
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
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

        public String getTransparentbasedata() {
            return transparentbasedata;
        }

        public void setTransparentbasedata(String transparentbasedata) {
            this.transparentbasedata = transparentbasedata;
        }

        @Override
        public String toString() {
            return "Content{" + "account=" + account + ", " + "deviceid=" + deviceid + ", " + "dynamicPwd=" + dynamicPwd + ", " + "pwdExpired=" + pwdExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "isDefaultOutAuthcode=" + isDefaultOutAuthcode + ", " + "defaultOutAuthCode=" + defaultOutAuthCode + ", " + "authCode=" + authCode + ", " + "type=" + type + ", " + "model=" + model + ", " + "channelNum=" + channelNum + ", " + "transparentbasedata=" + transparentbasedata + "}";
        }
    }
}
