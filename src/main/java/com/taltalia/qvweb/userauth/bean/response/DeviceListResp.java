/*
 * Maps the XML reply of a device-list request onto Java objects using Simple XML annotations. The
 * envelope root takes its header from UserAuthComResp and may hold a content element. Content
 * carries a count and a wrapped list of device elements. Each device may carry an authChannel with
 * its own count and list of item elements. Every element is optional and every root is non-strict,
 * so unknown elements are skipped and a partial reply still loads: absent strings and Integer
 * fields stay null, absent int fields read 0. The classes only hold data, and their list getters
 * create empty lists on first use.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to device-list. */
@Root(name = "envelope", strict = false)
public class DeviceListResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so callers must check getContent() for null
     * before reading count or devices.
     */
    @Element(name = "content", required = false)
    private Content content;

    /**
     * Kept empty so the XML reader can create the object first and then fill its fields from the
     * reply.
     */
    public DeviceListResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Takes the header from the inherited getHeader() and appends content, which prints as
        // null when absent and otherwise expands through the nested toString methods down to each
        // Item.
        return "DeviceListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * Holds the device count and list; a separate class so the content element can be read as one
     * optional unit.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Read from its own count element and never compared with the list. For example, if count
         * is absent while three device entries arrive, getCount() returns 0 and
         * getDeviceList().size() returns 3.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * Expects a deviceList wrapper with repeated device entries. For example, a wrapper
         * holding two device elements yields two Device objects; with no wrapper the field stays
         * null.
         */
        @ElementList(name = "deviceList", entry = "device", required = false)
        private List<Device> deviceList;

        public Content() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Device> getDeviceList() {
            // Swaps a null list for a new empty ArrayList and keeps it, so callers can loop or add
            // without a null check and later calls return that same list.
            if (deviceList == null) {
                deviceList = new java.util.ArrayList<>();
            }
            return deviceList;
        }

        /**
         * Accepts null; the next getDeviceList() call then replaces it with a fresh empty list.
         */
        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public String toString() {
            // Reads the field directly, so it prints null until the getter or setter has set it,
            // and [] once the getter has run on a missing list.
            return "Content{" + "count=" + count + ", " + "deviceList=" + deviceList + "}";
        }
    }

    /**
     * One device entry with optional fields; the string values, such as powers, weekdays and
     * periods, are kept as sent and never parsed here.
     */
    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "name", required = false)
        private String name;
        @Element(name = "authCode", required = false)
        private String authCode;
        @Element(name = "dynamicPassword", required = false)
        private String dynamicPassword;
        @Element(name = "passwordExpired", required = false)
        private String passwordExpired;
        @Element(name = "dataEncodeKey", required = false)
        private String dataEncodeKey;
        @Element(name = "transparentBasedata", required = false)
        private String transparentBasedata;
        /**
         * As an int, an absent element reads as 0 and cannot be told apart from a sent 0;
         * fromShare, isRead, shareNum, shareLimits and channelNum follow the same rule.
         */
        @Element(name = "isDefaultOutAuthcode", required = false)
        private int isDefaultOutAuthcode;
        @Element(name = "defaultOutAuthCode", required = false)
        private String defaultOutAuthCode;
        @Element(name = "fromShare", required = false)
        private int fromShare;
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "memoName", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        @Element(name = "isRead", required = false)
        private int isRead;
        /**
         * Read independently of shareLimits; nothing here checks one against the other.
         */
        @Element(name = "shareNum", required = false)
        private int shareNum;
        @Element(name = "shareLimits", required = false)
        private int shareLimits;
        /**
         * An Integer rather than an int, so a missing element stays null and can be told apart
         * from a sent value; unboxing it into an int without a null check throws
         * NullPointerException.
         */
        @Element(name = "shareState", required = false)
        private Integer shareState;
        @Element(name = "model", required = false)
        private String model;
        @Element(name = "type", required = false)
        private String type;
        /**
         * Read independently of authChannel's count and item list; the code does not check that
         * they agree.
         */
        @Element(name = "channelNum", required = false)
        private int channelNum;
        /**
         * An Integer like shareState, so it is null when the element is absent.
         */
        @Element(name = "isHsDevice", required = false)
        private Integer isHsDevice;
        /**
         * Null when no authChannel element is sent; unlike the lists it gets no lazy default, so
         * getAuthChannel() can return null.
         */
        @Element(name = "authChannel", required = false)
        private AuthChannel authChannel;

        public Device() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public void setPasswordExpired(String passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public int getFromShare() {
            return fromShare;
        }

        public void setFromShare(int fromShare) {
            this.fromShare = fromShare;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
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

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public int getShareLimits() {
            return shareLimits;
        }

        public void setShareLimits(int shareLimits) {
            this.shareLimits = shareLimits;
        }

        /**
         * Returns the boxed value as stored, which may be null.
         */
        public Integer getShareState() {
            return shareState;
        }

        public void setShareState(Integer shareState) {
            this.shareState = shareState;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        /**
         * May return null, like getShareState().
         */
        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public AuthChannel getAuthChannel() {
            return authChannel;
        }

        public void setAuthChannel(AuthChannel authChannel) {
            this.authChannel = authChannel;
        }

        @Override
        public String toString() {
            // Prints every field and expands authChannel through its own toString, showing null
            // for absent objects and 0 for absent ints.
            return "Device{" + "id=" + id + ", " + "name=" + name + ", " + "authCode=" + authCode + ", " + "dynamicPassword=" + dynamicPassword + ", " + "passwordExpired=" + passwordExpired + ", " + "dataEncodeKey=" + dataEncodeKey + ", " + "transparentBasedata=" + transparentBasedata + ", " + "isDefaultOutAuthcode=" + isDefaultOutAuthcode + ", " + "defaultOutAuthCode=" + defaultOutAuthCode + ", " + "fromShare=" + fromShare + ", " + "accountId=" + accountId + ", " + "memoName=" + memoName + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "isRead=" + isRead + ", " + "shareNum=" + shareNum + ", " + "shareLimits=" + shareLimits + ", " + "shareState=" + shareState + ", " + "model=" + model + ", " + "type=" + type + ", " + "channelNum=" + channelNum + ", " + "isHsDevice=" + isHsDevice + ", " + "authChannel=" + authChannel + "}";
        }

        /**
         * Groups a count with a wrapped list of item entries for one device.
         */
        @Root(name = "authChannel", strict = false)
        public static class AuthChannel {
            /**
             * Taken as sent, like Content.count, and not derived from the size of itemList.
             */
            @Element(name = "count", required = false)
            private int count;
            /**
             * Expects an itemList wrapper holding item entries, each read into the Item class
             * declared beside this one inside Device.
             */
            @ElementList(name = "itemList", entry = "item", required = false)
            private List<Item> itemList;

            public AuthChannel() {
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<Item> getItemList() {
                // Applies the same lazy empty-list rule as getDeviceList(), keeping the created
                // list for later calls.
                if (itemList == null) {
                    itemList = new java.util.ArrayList<>();
                }
                return itemList;
            }

            public void setItemList(List<Item> itemList) {
                this.itemList = itemList;
            }

            @Override
            public String toString() {
                // Shows itemList as null until the getter or setter has set it.
                return "AuthChannel{" + "count=" + count + ", " + "itemList=" + itemList + "}";
            }
        }

        /**
         * A static nested class, so the reader can create it without a Device instance. Its
         * channel is an int, so a missing channel reads 0, the same as a sent 0, while a missing
         * name stays null.
         */
        @Root(name = "item", strict = false)
        public static class Item {
            @Element(name = "channel", required = false)
            private int channel;
            @Element(name = "name", required = false)
            private String name;

            public Item() {
            }

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "Item{" + "channel=" + channel + ", " + "name=" + name + "}";
            }
        }
    }
}
