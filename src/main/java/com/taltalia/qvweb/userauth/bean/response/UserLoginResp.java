/*
 * Parses the reply to password and token login into the inherited header and a Content with the
 * account's identity, session token and expiry, plus a region id. Simple XML fills only the
 * elements present, so a reply carrying just ipRegionId leaves the strings null and expire at 0.
 * Callers read the header to decide which fields apply.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to users-login and users-token-login. On 100101000 only ipRegionId is set: the region to log in to. */
@Root(name = "envelope", strict = false)
public class UserLoginResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element at all.
     */
    @Element(name = "content", required = false)
    private Content content;

    public UserLoginResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserLoginResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "token", required = false)
        private String token;
        /**
         * A long, so an expiry beyond the int range still fits. A missing element gives 0, and
         * nothing here converts the value to a time or checks it against the clock.
         */
        @Element(name = "expire", required = false)
        private long expire;
        /**
         * An int that defaults to 0 when absent, so a region id of 0 cannot be told apart from a
         * missing region.
         */
        @Element(name = "ipRegionId", required = false)
        private int ipRegionId;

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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public int getIpRegionId() {
            return ipRegionId;
        }

        public void setIpRegionId(int ipRegionId) {
            this.ipRegionId = ipRegionId;
        }

        @Override
        public String toString() {
            return "Content{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "nick=" + nick + ", " + "token=" + token + ", " + "expire=" + expire + ", " + "ipRegionId=" + ipRegionId + "}";
        }
    }
}
