/*
 * Maps the reply to a binding status query onto the header inherited from UserAuthComResp plus one
 * Content element. Content mixes int and Integer fields. status, current and limits are int, so a
 * missing element reads as 0. The three is* values are Integer and stay null when missing, which
 * lets callers tell an absent answer from a 0. With strict = false, reading skips any element not
 * mapped here.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply to device-binding-status. status > 0: the device is bound (current of limits accounts). */
@Root(name = "envelope", strict = false)
public class DevBindingStatusQueryResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element; getContent does not replace it.
     */
    @Element(name = "content", required = false)
    private Content content;

    public DevBindingStatusQueryResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DevBindingStatusQueryResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "deviceid", required = false)
        private String deviceid;
        /**
         * Because a missing status reads as 0, a reply without it falls on the not-bound side of
         * the status > 0 rule; for example, status=1, current=2, limits=5 reads as bound with two
         * of five accounts used.
         */
        @Element(name = "status", required = false)
        private int status;
        @Element(name = "current", required = false)
        private int current;
        @Element(name = "limits", required = false)
        private int limits;
        /**
         * Integer rather than int, so null can mean the reply did not include the value.
         */
        @Element(name = "isResetCodeUsed", required = false)
        private Integer isResetCodeUsed;
        @Element(name = "isRegistered", required = false)
        private Integer isRegistered;
        @Element(name = "isSupportWeakBind", required = false)
        private Integer isSupportWeakBind;

        public Content() {
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getLimits() {
            return limits;
        }

        public void setLimits(int limits) {
            this.limits = limits;
        }

        public Integer getIsResetCodeUsed() {
            return isResetCodeUsed;
        }

        public void setIsResetCodeUsed(Integer isResetCodeUsed) {
            this.isResetCodeUsed = isResetCodeUsed;
        }

        public Integer getIsRegistered() {
            return isRegistered;
        }

        public void setIsRegistered(Integer isRegistered) {
            this.isRegistered = isRegistered;
        }

        public Integer getIsSupportWeakBind() {
            return isSupportWeakBind;
        }

        public void setIsSupportWeakBind(Integer isSupportWeakBind) {
            this.isSupportWeakBind = isSupportWeakBind;
        }

        /**
         * Prints every field; when the reply left a value out, the int fields show 0 and the
         * Integer ones show null.
         */
        @Override
        public String toString() {
            return "Content{" + "deviceid=" + deviceid + ", " + "status=" + status + ", " + "current=" + current + ", " + "limits=" + limits + ", " + "isResetCodeUsed=" + isResetCodeUsed + ", " + "isRegistered=" + isRegistered + ", " + "isSupportWeakBind=" + isSupportWeakBind + "}";
        }
    }
}
