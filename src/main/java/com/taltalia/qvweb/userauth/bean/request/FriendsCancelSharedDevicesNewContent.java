/*
 * Request bean for the <content> of the same cancel-sharing request as the id-only form. It uses
 * the same root and friend fields, but each device is an element carrying a deviceId and an
 * optional hsDevice instead of a bare string. The Devices holder pairs a primitive count, always
 * written, with a deviceList of Device entries. Null values, including a null holder, produce no
 * element.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of friends-cancel-shared-devices, devices with their HS flag. */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesNewContent {
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    /**
     * Null drops the <devices> element entirely. Callers create and set a Devices before filling
     * its list.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesNewContent() {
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

    public Devices getDevices() {
        return devices;
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return "FriendsCancelSharedDevicesNewContent{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "devices=" + devices + "}";
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * Primitive, so it is written as 0 unless set, and it is not derived from deviceList. Two
         * devices need setCount(2).
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Produces <deviceList><device>…</device>…</deviceList> inside <devices>, unlike the bare
         * <item> strings of the id-only variant.
         */
        @ElementList(name = "deviceList", entry = "device", required = false)
        private List<Device> deviceList;

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Creates and stores an empty list on first call, so it never returns null. The list then
         * counts as present.
         */
        public List<Device> getDeviceList() {
            if (deviceList == null) {
                deviceList = new java.util.ArrayList<>();
            }
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public String toString() {
            return "Devices{" + "count=" + count + ", " + "deviceList=" + deviceList + "}";
        }
    }

    /**
     * One device to stop sharing. A null hsDevice leaves that element out for this entry.
     */
    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "hsDevice", required = false)
        private Integer hsDevice;

        public Device() {
        }

        /**
         * Builds an entry in one step, for example new Device(id, null) to send the id alone.
         */
        public Device(String deviceId, Integer hsDevice) {
            this.deviceId = deviceId;
            this.hsDevice = hsDevice;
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

        @Override
        public String toString() {
            return "Device{" + "deviceId=" + deviceId + ", " + "hsDevice=" + hsDevice + "}";
        }
    }
}
