/*
 * Maps the XML reply listing an account's friends. The envelope root takes its header from
 * UserAuthComResp and may hold content wrapping a friends element. That element carries an
 * unreadApply number and a friendsList of item entries. Each Item holds accountId, account, nick,
 * memoName and a status int. All elements are optional and unknown ones are skipped, so absent
 * strings stay null and absent ints read 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to friends-list. */
@Root(name = "envelope", strict = false)
public class FriendsListResp extends UserAuthComResp {
    /**
     * Null when content is absent, and the friends element inside may be null too, so callers
     * check both before reaching the list.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsListResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Uses the inherited getHeader() and prints content as null when absent.
        return "FriendsListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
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
         * Takes the place where the other friends elements hold a count, and is a separate number,
         * not the list size. For example, three friend items with no unreadApply element give 0
         * here and a list of three.
         */
        @Element(name = "unreadApply", required = false)
        private int unreadApply;
        /**
         * The wrapper is named friendsList and each entry is named item.
         */
        @ElementList(name = "friendsList", entry = "item", required = false)
        private List<Item> friendsList;

        public Friends() {
        }

        public int getUnreadApply() {
            return unreadApply;
        }

        public void setUnreadApply(int unreadApply) {
            this.unreadApply = unreadApply;
        }

        public List<Item> getFriendsList() {
            // Creates and keeps an empty ArrayList when the field is null, so callers can iterate
            // without a null check.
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
            // Reads the field directly, so it prints null until the getter or setter has set it.
            return "Friends{" + "unreadApply=" + unreadApply + ", " + "friendsList=" + friendsList + "}";
        }
    }

    /**
     * Has the fields of FriendsApplyListResp.Item without applyMessage and isRead, but is a
     * separate type, so instances cannot be used in place of each other.
     */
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
         * A raw int with no mapping to meanings here; an absent status reads 0 and cannot be told
         * apart from a sent 0.
         */
        @Element(name = "status", required = false)
        private int status;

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

        @Override
        public String toString() {
            return "Item{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "nick=" + nick + ", " + "memoName=" + memoName + ", " + "status=" + status + "}";
        }
    }
}
