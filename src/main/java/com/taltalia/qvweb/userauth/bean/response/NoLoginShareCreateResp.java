/*
 * Parses the reply to creating a no-login share into the inherited header and a Content describing
 * the new share: its identifiers, code, invite page and lifetime. All fields are optional text, so
 * absent elements leave them null, and nothing is converted or checked here.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to nologin-share-create. */
@Root(name = "envelope", strict = false)
public class NoLoginShareCreateResp extends UserAuthComResp {
    /**
     * Null when the reply carries no content element; read the header before relying on it.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareCreateResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NoLoginShareCreateResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * Fields map one to one onto child elements of content by exact name. Unknown children are
     * ignored because strict is false.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "uid", required = false)
        private String uid;
        @Element(name = "groupId", required = false)
        private String groupId;
        @Element(name = "code", required = false)
        private String code;
        @Element(name = "invitePage", required = false)
        private String invitePage;
        /**
         * Kept as text even though it counts minutes, so callers parse it themselves and handle
         * null when the element is missing.
         */
        @Element(name = "expireMinutes", required = false)
        private String expireMinutes;

        public Content() {
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(String expireMinutes) {
            this.expireMinutes = expireMinutes;
        }

        @Override
        public String toString() {
            return "Content{" + "uid=" + uid + ", " + "groupId=" + groupId + ", " + "code=" + code + ", " + "invitePage=" + invitePage + ", " + "expireMinutes=" + expireMinutes + "}";
        }
    }
}
