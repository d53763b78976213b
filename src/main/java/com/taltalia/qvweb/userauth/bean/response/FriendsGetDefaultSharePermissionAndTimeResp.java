/*
 * Maps the XML reply for the default share settings. The envelope root takes its header from
 * UserAuthComResp and may hold one content element with a deviceId and the powers, weekdays and
 * periods strings, all optional. Unlike the list replies it holds no list, and unknown elements
 * are ignored.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to friends-default-share-get. */
@Root(name = "envelope", strict = false)
public class FriendsGetDefaultSharePermissionAndTimeResp extends UserAuthComResp {
    /**
     * Null when content is absent; its class is named FriendsRespContent but is still read from
     * the content element.
     */
    @Element(name = "content", required = false)
    private FriendsRespContent content;

    public FriendsGetDefaultSharePermissionAndTimeResp() {
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Uses the inherited getHeader() and prints content as null when absent.
        return "FriendsGetDefaultSharePermissionAndTimeResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class FriendsRespContent {
        @Element(name = "deviceId", required = false)
        private String deviceId;
        /**
         * Powers, weekdays and periods are kept as the raw strings sent, with null for any absent
         * one; nothing here parses them.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public FriendsRespContent() {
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

        @Override
        public String toString() {
            return "FriendsRespContent{" + "deviceId=" + deviceId + ", " + "powers=" + powers + ", " + "weekdays=" + weekdays + ", " + "periods=" + periods + "}";
        }
    }
}
