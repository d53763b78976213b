/*
 * Request bean for the <content> of sharing several devices with one friend. The friend is named
 * by accountId and/or account. The devices are nested in a Devices holder that carries a count and
 * a list of Item entries, one per device, each with its powers, weekdays, periods and optional
 * hsDevice. The scalars are optional elements left out when null. The exceptions are shareState
 * and count, which are primitive ints and so are always present.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of friends-add-shared-devices: share devices with one friend. */
@Root(name = "content", strict = false)
public class FriendsAddSharedDevicesReqContent {
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    /**
     * Primitive int, so it is always written, as 0 unless set. required=false only matters when
     * reading, where a missing element leaves 0.
     */
    @Element(name = "shareState", required = false)
    private int shareState;
    /**
     * Null leaves out the whole <devices> element. Callers must create a Devices and set it before
     * adding items.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsAddSharedDevicesReqContent() {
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

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return "FriendsAddSharedDevicesReqContent{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "shareState=" + shareState + ", " + "devices=" + devices + "}";
    }

    /**
     * Holder for the shared devices. Nothing here ties count to the size of item: adding two items
     * leaves count at 0 until setCount(2) is called.
     */
    @Root(name = "devices", strict = false)
    public static class Devices {
        @Element(name = "count", required = false)
        private int count;
        /**
         * With the wrapper name and the entry name both "item", the XML nests as
         * <item><item>…</item></item> inside <devices>.
         */
        @ElementList(name = "item", entry = "item", required = false)
        private List<Item> item;

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Lazily creates and stores an empty list, so it never returns null. It also makes the
         * list present from then on.
         */
        public List<Item> getItem() {
            if (item == null) {
                item = new java.util.ArrayList<>();
            }
            return item;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }

        @Override
        public String toString() {
            return "Devices{" + "count=" + count + ", " + "item=" + item + "}";
        }
    }

    /**
     * One shared device with its permission values, kept as opaque strings. hsDevice is boxed and
     * dropped from the XML when null.
     */
    @Root(name = "item", strict = false)
    public static class Item {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "hsDevice", required = false)
        private Integer hsDevice;

        public Item() {
        }

        /**
         * Leaves hsDevice null, so that element is not written for this entry.
         */
        public Item(String deviceId, String powers, String weekdays, String periods) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }

        /**
         * Same as the four-argument form, but also sets hsDevice so it is written.
         */
        public Item(String deviceId, String powers, String weekdays, String periods, Integer hsDevice) {
            this.deviceId = deviceId;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.hsDevice = hsDevice;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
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

        public Integer getHsDevice() {
            return hsDevice;
        }

        public void setHsDevice(Integer hsDevice) {
            this.hsDevice = hsDevice;
        }

        @Override
        public String toString() {
            return "Item{" + "deviceId=" + deviceId + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "hsDevice=" + hsDevice + "}";
        }
    }
}
