/*
 * Maps the XML reply listing the accounts one device is shared with. The envelope root takes its
 * header from UserAuthComResp and may hold content. Content names a deviceId and holds a friends
 * element, which carries a count and a friendsList of item entries. Each Item holds account
 * fields, a memo name, the powers, weekdays and periods strings as sent, and a nullable
 * shareState. Every element is optional and unknown elements are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to friends-device-shared-list: the friends a device is shared with. */
@Root(name = "envelope", strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element; callers check it before reading deviceId or
     * friends.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsDeviceSharedListResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FriendsDeviceSharedListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Names the device for the whole list; the Items carry no deviceId of their own, so this
         * is the only link between them and the device.
         */
        @Element(name = "deviceId", required = false)
        private String deviceId;
        /**
         * Null when no friends element is sent, even if deviceId is present.
         */
        @Element(name = "friends", required = false)
        private Friends friends;

        public Content() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }

        @Override
        public String toString() {
            return "Content{" + "deviceId=" + deviceId + ", " + "friends=" + friends + "}";
        }
    }

    @Root(name = "friends", strict = false)
    public static class Friends {
        /**
         * Taken as sent and not checked against the list; an absent count reads 0 whatever the
         * list holds.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Expects item entries inside a friendsList wrapper; with no wrapper the field stays null
         * until the getter fills it.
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

        public List<Item> getFriendsList() {
            // Creates and keeps an empty ArrayList when the field is null, so callers never get
            // null back.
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
            // Prints friendsList as null until the getter or setter has set it.
            return "Friends{" + "count=" + count + ", " + "friendsList=" + friendsList + "}";
        }
    }

    /**
     * A separate type from the Item classes of the other replies, with share fields but no nick or
     * status, so values cannot be passed between them.
     */
    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * Powers, weekdays and periods are kept as the raw strings sent, with no parsing or
         * validation here; each is null when absent.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * An Integer, so it stays null when absent instead of reading 0; unboxing it without a
         * check throws NullPointerException.
         */
        @Element(name = "shareState", required = false)
        private Integer shareState;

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

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public Integer getShareState() {
            return shareState;
        }

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }

        @Override
        public String toString() {
            return "Item{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "memoName=" + memoName + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "shareState=" + shareState + "}";
        }
    }
}
