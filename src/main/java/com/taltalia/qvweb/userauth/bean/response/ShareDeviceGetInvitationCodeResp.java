/*
 * Parses the reply to an invitation-code request for device sharing into the inherited header and
 * a Content with the invite page, code, owner id and lifetime. All four are optional strings, left
 * null when their element is missing, and none is parsed or validated here.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to share-invitation-code-get. */
@Root(name = "envelope", strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element; check the header and this before reading the
     * code.
     */
    @Element(name = "content", required = false)
    private Content content;

    public ShareDeviceGetInvitationCodeResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ShareDeviceGetInvitationCodeResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * Child tags are matched by exact name, and unknown children are skipped because strict is
     * false.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "invitePage", required = false)
        private String invitePage;
        @Element(name = "inviteCode", required = false)
        private String inviteCode;
        @Element(name = "ownerId", required = false)
        private String ownerId;
        /**
         * Held as text, not a number, as in the share-create reply, so callers convert it and
         * handle null.
         */
        @Element(name = "expireMinutes", required = false)
        private String expireMinutes;

        public Content() {
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(String expireMinutes) {
            this.expireMinutes = expireMinutes;
        }

        @Override
        public String toString() {
            return "Content{" + "invitePage=" + invitePage + ", " + "inviteCode=" + inviteCode + ", " + "ownerId=" + ownerId + ", " + "expireMinutes=" + expireMinutes + "}";
        }
    }
}
