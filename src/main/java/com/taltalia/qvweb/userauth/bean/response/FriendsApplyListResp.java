/*
 * Maps the XML reply listing friend requests onto objects using Simple XML. The envelope root
 * takes its header from UserAuthComResp and may carry content. Content wraps one friends element
 * holding a count and a friendsList of item entries. Each Item holds accountId, account, nick,
 * memoName, a status int, applyMessage and an isRead int. All elements are optional and unknown
 * ones are ignored, so missing strings stay null and missing ints read 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to friends-apply-list: who asked to be a friend. */
@Root(name = "envelope", strict = false)
public class FriendsApplyListResp extends UserAuthComResp {
    /**
     * Null when content is absent, and the friends element inside it may be null too, so callers
     * check both before calling getFriendsList().
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsApplyListResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Includes the inherited header through getHeader() and expands content, or prints null
        // when content is absent.
        return "FriendsApplyListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * An extra level between content and the list; it stays null when no friends element is
         * sent.
         */
        @Element(name = "friends", required = false)
        private Friends friends;

        public Content() {
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }

        @Override
        public String toString() {
            return "Content{" + "friends=" + friends + "}";
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends {
        /**
         * Taken as sent; if the count element is absent but two items arrive, getCount() returns 0
         * while the list size is 2.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * The wrapper is named friendsList while each entry is named item, so the reply must nest
         * item elements inside a friendsList element.
         */
        @ElementList(name = "friendsList", entry = "item", required = false)
        private List<Item> friendsList;

        public Friends() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Creates and keeps an empty ArrayList when the field is null, so the result is never
         * null.
         */
        public List<Item> getFriendsList() {
            if (friendsList == null) {
                friendsList = new java.util.ArrayList<>();
            }
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }

        @Override
        public String toString() {
            // Reads the field directly, so it shows null until the getter or setter has set it.
            return "Friends{" + "count=" + count + ", " + "friendsList=" + friendsList + "}";
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * A raw int with no mapping to meanings here; an absent status reads 0, the same as a sent
         * 0.
         */
        @Element(name = "status", required = false)
        private int status;
        @Element(name = "applyMessage", required = false)
        private String applyMessage;
        /**
         * Absent reads 0, like status.
         */
        @Element(name = "isRead", required = false)
        private int isRead;

        public Item() {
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

        public String getApplyMessage() {
            return applyMessage;
        }

        public void setApplyMessage(String applyMessage) {
            this.applyMessage = applyMessage;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        @Override
        public String toString() {
            return "Item{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "nick=" + nick + ", " + "memoName=" + memoName + ", " + "status=" + status + ", " + "applyMessage=" + applyMessage + ", " + "isRead=" + isRead + "}";
        }
    }
}
