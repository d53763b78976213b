/*
 * Request bean for the <content> that shares one device with several friends. The device is named
 * by deviceId with optional hsDevice and direct values. Each friend is an Item holding accountId
 * and/or account plus that friend's powers, weekdays and periods strings, listed under <items>
 * next to a count. Unlike the friends-holder layout of the cancel request, the count and the list
 * sit directly in content. Boxed fields are left out when null, but count is a primitive and
 * always written.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of friends-device-add-share: share one device with friends. */
@Root(name = "content", strict = false)
public class FriendsDeviceAddShareReqContent {
    @Element(name = "deviceId", required = false)
    private String deviceId;
    /**
     * Boxed, so null sends no hsDevice element and an unset value is not turned into 0.
     */
    @Element(name = "hsDevice", required = false)
    private Integer hsDevice;
    /**
     * Optional boxed flag, written only once set.
     */
    @Element(name = "direct", required = false)
    private Integer direct;
    /**
     * Always written, 0 by default, and never computed from items. Sharing with two friends means
     * calling setCount(2) as well as adding two items.
     */
    @Element(name = "count", required = false)
    private int count;
    /**
     * Wraps entries as <items><item>…</item>…</items>. A null list writes nothing.
     */
    @ElementList(name = "items", entry = "item", required = false)
    private List<Item> items;

    public FriendsDeviceAddShareReqContent() {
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

    public Integer getDirect() {
        return direct;
    }

    public void setDirect(Integer direct) {
        this.direct = direct;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Lazily creates and stores an empty list, so it never returns null. After the call the list
     * is present even when empty.
     */
    public List<Item> getItems() {
        if (items == null) {
            items = new java.util.ArrayList<>();
        }
        return items;
    }

    /**
     * Keeps the given list itself rather than a copy. null returns it to unset.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "FriendsDeviceAddShareReqContent{" + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + ", " + "direct=" + direct + ", " + "count=" + count + ", " + "items=" + items + "}";
    }

    /**
     * One friend and the permissions granted for this device. The permission strings are passed
     * through unchanged, and each one is omitted when null.
     */
    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public Item() {
        }

        /**
         * Fills every field in one step. Pass null for any value that should not be sent.
         */
        public Item(String accountId, String account, String powers, String weekdays, String periods) {
            this.accountId = accountId;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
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

        @Override
        public String toString() {
            return "Item{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + "}";
        }
    }
}
