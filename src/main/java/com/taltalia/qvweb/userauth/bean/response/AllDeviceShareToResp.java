/*
 * Maps the XML reply that lists device shares onto three nested classes read by Simple XML. The
 * envelope holds one Content, Content holds a list of Device entries, and each Device holds its
 * deviceId and a list of Friend entries. The header comes from UserAuthComResp, and this class
 * adds only the content. Both list getters create an empty ArrayList when the list is null, so a
 * reply with no devices or friends element can be iterated without a null check; the first such
 * call replaces the field. With strict = false, reading skips any element these classes do not
 * map.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to friends-all-device-share-to: for each own device, the friends it is shared with. */
@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    /**
     * Stays null if the reply has no content element; unlike the lists below, getContent fills in
     * no default, so callers must check it.
     */
    @Element(name = "content", required = false)
    private Content content;

    public AllDeviceShareToResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AllDeviceShareToResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Read from a devices wrapper whose children are device elements; a missing wrapper leaves
         * the field null until getDevices is called.
         */
        @ElementList(name = "devices", entry = "device", required = false)
        private List<Device> devices;

        public Content() {
        }

        public List<Device> getDevices() {
            // Because null is replaced lazily, toString prints devices=null before the first
            // getDevices call and devices=[] after it.
            if (devices == null) {
                devices = new java.util.ArrayList<>();
            }
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }

        @Override
        public String toString() {
            return "Content{" + "devices=" + devices + "}";
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        /**
         * Read from a friends wrapper of friend entries; for a device with no friends element,
         * getFriends returns an empty list.
         */
        @ElementList(name = "friends", entry = "friend", required = false)
        private List<Friend> friends;

        public Device() {
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public List<Friend> getFriends() {
            if (friends == null) {
                friends = new java.util.ArrayList<>();
            }
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }

        @Override
        public String toString() {
            return "Device{" + "deviceId=" + deviceId + ", " + "friends=" + friends + "}";
        }
    }

    @Root(name = "friend", strict = false)
    public static class Friend {
        @Element(name = "accountId", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "memoName", required = false)
        private String memoName;
        /**
         * powers, weekdays and periods stay as raw strings, and nothing here parses them.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * shareState is an int, so a friend entry without that element reads as 0 and cannot be
         * told apart from an explicit 0.
         */
        @Element(name = "shareState", required = false)
        private int shareState;

        public Friend() {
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

        public int getShareState() {
            return shareState;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }

        @Override
        public String toString() {
            return "Friend{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "memoName=" + memoName + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + ", " + "shareState=" + shareState + "}";
        }
    }
}
