/*
 * Parses the users-third-join reply into the inherited header and a Content whose one field,
 * accountId, stays null if its element is absent.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to users-third-join. */
@Root(name = "envelope", strict = false)
public class ThirdJoinRegisterResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so callers check it before reading accountId.
     */
    @Element(name = "content", required = false)
    private Content content;

    public ThirdJoinRegisterResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ThirdJoinRegisterResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Held as a String, so the id is not converted to a number and leading zeros are kept as
         * sent.
         */
        @Element(name = "accountId", required = false)
        private String accountId;

        public Content() {
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public String toString() {
            return "Content{" + "accountId=" + accountId + "}";
        }
    }
}
