/*
 * Request bean for the <content> that cancels sharing of one device with a group of friends. The
 * device is named by deviceId plus an optional hsDevice. The friends are held in a FriendsContent
 * holder with a count and a list of Item entries, each naming a friend by accountId and/or
 * account. Null fields and a null holder are left out of the XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of friends-device-cancel-share: stop sharing one device with friends. */
@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {
    @Element(name = "deviceId", required = false)
    private String deviceId;
    @Element(name = "hsDevice", required = false)
    private Integer hsDevice;
    @Element(name = "friends", required = false)
    private FriendsContent friends;

    public FriendsCancelDeviceShareReqContent() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getHsDevice() {
        return hsDevice;
    }

    public void setHsDevice(Integer hsDevice) {
        this.hsDevice = hsDevice;
    }

    public FriendsContent getFriends() {
        return friends;
    }

    public void setFriends(FriendsContent friends) {
        this.friends = friends;
    }

    @Override
    public String toString() {
        return "FriendsCancelDeviceShareReqContent{" + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + ", " + "friends=" + friends + "}";
    }

    /**
     * count is a primitive, so it is always written (0 by default) and is not synced with items.
     * Callers set it to match the list, for example 3 friends means setCount(3).
     */
    @Root(name = "friendsContent", strict = false)
    public static class FriendsContent {
        @Element(name = "count", required = false)
        private int count;
        /**
         * Gives <items><item>…</item>…</items> inside the friends element.
         */
        @ElementList(name = "items", entry = "item", required = false)
        private List<Item> items;

        public FriendsContent() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Lazily creates and stores an empty list, so it never returns null. Once called, the list
         * is present even if empty.
         */
        public List<Item> getItems() {
            if (items == null) {
                items = new java.util.ArrayList<>();
            }
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        @Override
        public String toString() {
            return "FriendsContent{" + "count=" + count + ", " + "items=" + items + "}";
        }
    }

    /**
     * One friend entry. Either field may be null and is then omitted. The two-argument constructor
     * fills both at once.
     */
    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;

        public Item() {
        }

        public Item(String accountId, String account) {
            this.accountId = accountId;
            this.account = account;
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

        @Override
        public String toString() {
            return "Item{" + "accountId=" + accountId + ", " + "account=" + account + "}";
        }
    }
}
