/*
 * Parses the password-reset reply into the inherited header and a Content holding only
 * redirectRegionId, which reads as 0 when its element is missing.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to users-password-reset; on 100101000 redirectRegionId names the account's region. */
@Root(name = "envelope", strict = false)
public class UserPswResetResp extends UserAuthComResp {
    /**
     * Null when no content element is sent, so check it before reading the region.
     */
    @Element(name = "content", required = false)
    private Content content;

    public UserPswResetResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserPswResetResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * A primitive int, so a missing element and a region id of 0 give the same value.
         * Non-numeric text makes the parse fail.
         */
        @Element(name = "redirectRegionId", required = false)
        private int redirectRegionId;

        public Content() {
        }

        public int getRedirectRegionId() {
            return redirectRegionId;
        }

        public void setRedirectRegionId(int redirectRegionId) {
            this.redirectRegionId = redirectRegionId;
        }

        @Override
        public String toString() {
            return "Content{" + "redirectRegionId=" + redirectRegionId + "}";
        }
    }
}
