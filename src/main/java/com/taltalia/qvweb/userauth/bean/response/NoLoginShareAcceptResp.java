/*
 * Parses the reply to accepting a no-login share into the inherited header plus a Content with the
 * no-login account's credentials and device details. Simple XML fills the fields by element name.
 * None is required and strict is false, so a reply that reports only a header parses with content
 * left null. Every value is kept as the raw text of its element, so the caller converts any number
 * or time in it.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to nologin-share-accept; account is the no-login account made when one was asked for. */
@Root(name = "envelope", strict = false)
public class NoLoginShareAcceptResp extends UserAuthComResp {
    /**
     * Null whenever the reply lacks a content element; callers read the header first and check
     * this before use.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareAcceptResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NoLoginShareAcceptResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * Every field is an optional String, so a missing element leaves it null. Child tags are
     * matched by exact name, and unknown ones are ignored.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "account", required = false)
        private String account;
        /**
         * The tags here are dynamicPassword and passwordExpired, while the free-register reply
         * uses dynamicPwd and pwdExpired. The two Content classes therefore cannot share mappings
         * unless the names change.
         */
        @Element(name = "dynamicPassword", required = false)
        private String dynamicPassword;
        @Element(name = "passwordExpired", required = false)
        private String passwordExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        /**
         * transparentBaseData is matched with a capital B and D, but the free-register reply's tag
         * is all lower case. Tag matching is case-sensitive.
         */
        @Element(name = "transparentBaseData", required = false)
        private String transparentBaseData;
        @Element(name = "model", required = false)
        private String model;
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "channelNum", required = false)
        private String channelNum;

        public Content() {
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public void setPasswordExpired(String passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBaseData() {
            return transparentBaseData;
        }

        public void setTransparentBaseData(String transparentBaseData) {
            this.transparentBaseData = transparentBaseData;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }

        @Override
        public String toString() {
            return "Content{" + "account=" + account + ", " + "dynamicPassword=" + dynamicPassword + ", " + "passwordExpired=" + passwordExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "transparentBaseData=" + transparentBaseData + ", " + "model=" + model + ", " + "type=" + type + ", " + "channelNum=" + channelNum + "}";
        }
    }
}
