/*
 * Maps the XML reply listing the devices shared with one account. The envelope root takes its
 * header from UserAuthComResp and may hold content. Content carries that accountId and a devices
 * element with a count and a deviceList of item entries. Each Item gives a device id and name,
 * with powers, weekdays and periods as raw strings. All elements are optional and unknown elements
 * are skipped, so absent strings stay null and an absent count reads 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to friends-get-shared-devices: the devices shared with one friend. */
@Root(name = "envelope", strict = false)
public class FriendsGetSharedDevicesResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element; callers check it before reading accountId or
     * devices.
     */
    @Element(name = "content", required = false)
    private Content content;

    public FriendsGetSharedDevicesResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FriendsGetSharedDevicesResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Names the account for the whole list; the Items carry no account field of their own.
         */
        @Element(name = "accountId", required = false)
        private String accountId;
        /**
         * Null when no devices element is sent, even if accountId is present.
         */
        @Element(name = "devices", required = false)
        private Devices devices;

        public Content() {
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public Devices getDevices() {
            return devices;
        }

        public void setDevices(Devices devices) {
            this.devices = devices;
        }

        @Override
        public String toString() {
            return "Content{" + "accountId=" + accountId + ", " + "devices=" + devices + "}";
        }
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * Taken as sent; it is not derived from the list, so an absent count reads 0 even with
         * entries present.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Entries are named item here, whereas DeviceListResp uses device for the entries of its
         * own deviceList wrapper.
         */
        @ElementList(name = "deviceList", entry = "item", required = false)
        private List<Item> deviceList;

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getDeviceList() {
            // Creates and keeps an empty ArrayList when the field is null, so the result is never
            // null.
            if (deviceList == null) {
                deviceList = new java.util.ArrayList<>();
            }
            return deviceList;
        }

        public void setDeviceList(List<Item> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public String toString() {
            // Prints deviceList as null until the getter or setter has set it.
            return "Devices{" + "count=" + count + ", " + "deviceList=" + deviceList + "}";
        }
    }

    /**
     * One shared device; the three share strings are stored exactly as sent and are null when
     * absent.
     */
    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "deviceName", required = false)
        private String deviceName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public Item() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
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
            return "Item{" + "deviceId=" + deviceId + ", " + "deviceName=" + deviceName + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + "}";
        }
    }
}
