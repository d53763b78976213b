/*
 * Request bean for the <content> that stops sharing devices with one friend. The friend is named
 * by accountId and/or account. The devices are listed by bare id strings inside a Devices holder
 * that also carries a count. Null fields are left out of the XML, but count is a primitive and is
 * always written.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of friends-cancel-shared-devices, devices named by id. */
@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {
    @Element(name = "accountId", required = false)
    private String accountId;
    @Element(name = "account", required = false)
    private String account;
    /**
     * Null omits the <devices> block. Set a Devices instance before adding ids through it.
     */
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent() {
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
        return "FriendsCancelSharedDevicesContent{" + "accountId=" + accountId + ", " + "account=" + account + ", " + "devices=" + devices + "}";
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        /**
         * Always written, 0 unless set, and independent of the list: adding ids "a" and "b" still
         * needs setCount(2).
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * A list of plain strings, so each id becomes a text element, giving
         * <item><item>id</item>…</item>.
         */
        @ElementList(name = "item", entry = "item", required = false)
        private List<String> item;

        public Devices() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Lazily creates and stores an empty list, so callers can add ids directly. After the call
         * the list is no longer unset.
         */
        public List<String> getItem() {
            if (item == null) {
                item = new java.util.ArrayList<>();
            }
            return item;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }

        @Override
        public String toString() {
            return "Devices{" + "count=" + count + ", " + "item=" + item + "}";
        }
    }
}
