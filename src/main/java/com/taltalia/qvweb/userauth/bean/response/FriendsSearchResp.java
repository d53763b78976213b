/*
 * Maps the friends-search reply envelope onto Java objects through Simple XML annotations. The
 * inherited header carries the outcome and the nested Content holds the matched user. Every
 * element is optional and strict is false, so a reply with missing or extra elements still parses:
 * absent strings stay null and an absent status reads as 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to friends-search; accountId empty or "0" when nobody matches. */
@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    /**
     * Stays null when the reply has no content element, so callers check it before reading any
     * field of the match.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsSearchResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FriendsSearchResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * The element names below must match the reply's tag names exactly, including case. Unknown
     * tags inside content are skipped because strict is false.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * Read as an int, so a missing status element and an explicit 0 give the same value.
         * Non-numeric text makes the parse fail rather than being kept.
         */
        @Element(name = "status", required = false)
        private int status;
        @Element(name = "avatar", required = false)
        private String avatar;

        public Content() {
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            return "Content{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "nick=" + nick + ", " + "memoName=" + memoName + ", " + "status=" + status + ", " + "avatar=" + avatar + "}";
        }
    }
}
