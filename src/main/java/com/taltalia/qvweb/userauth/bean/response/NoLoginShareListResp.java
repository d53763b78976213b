/*
 * Parses the no-login share list reply into the inherited header and a Content with a count, an
 * invite page and ShareGroup entries read from the shareGroupList element. Simple XML builds one
 * ShareGroup per shareGroup child and ignores unknown tags, since strict is false.
 * Content.getShareGroupList turns a missing list into an empty one, so callers can iterate without
 * a null check, but the content itself may still be null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to nologin-share-list. */
@Root(name = "envelope", strict = false)
public class NoLoginShareListResp extends UserAuthComResp {
    /**
     * Null when no content element is present; only the list inside Content has a null guard.
     */
    @Element(name = "content", required = false)
    private Content content;

    public NoLoginShareListResp() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NoLoginShareListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * An int, so a missing count reads as 0. It is parsed on its own and never checked against
         * the number of list entries.
         */
        @Element(name = "count", required = false)
        private int count;
        @Element(name = "invitePage", required = false)
        private String invitePage;
        /**
         * The wrapper tag is shareGroupList and each entry tag is shareGroup. When the wrapper is
         * absent, the field stays null until the getter replaces it.
         */
        @ElementList(name = "shareGroupList", entry = "shareGroup", required = false)
        private List<ShareGroup> shareGroupList;

        public Content() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        public List<ShareGroup> getShareGroupList() {
            // On the first call with nothing parsed, this creates and stores an empty ArrayList.
            // Later calls return that same list, so additions made through it stay on this object.
            if (shareGroupList == null) {
                shareGroupList = new java.util.ArrayList<>();
            }
            return shareGroupList;
        }

        public void setShareGroupList(List<ShareGroup> shareGroupList) {
            this.shareGroupList = shareGroupList;
        }

        @Override
        public String toString() {
            // Reads the field directly, so it prints null for a missing list until the getter has
            // been called once, and [] after that.
            return "Content{" + "count=" + count + ", " + "invitePage=" + invitePage + ", " + "shareGroupList=" + shareGroupList + "}";
        }
    }

    /**
     * Entry type for each shareGroup child. Its count is a per-group value separate from Content's
     * count, with the same 0 default when missing.
     */
    @Root(name = "shareGroup", strict = false)
    public static class ShareGroup {
        @Element(name = "id", required = false)
        private String id;
        @Element(name = "groupName", required = false)
        private String groupName;
        @Element(name = "shareCode", required = false)
        private String shareCode;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "limits", required = false)
        private String limits;
        @Element(name = "expireTime", required = false)
        private String expireTime;
        @Element(name = "count", required = false)
        private int count;

        public ShareGroup() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getShareCode() {
            return shareCode;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getLimits() {
            return limits;
        }

        public void setLimits(String limits) {
            this.limits = limits;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public String toString() {
            return "ShareGroup{" + "id=" + id + ", " + "groupName=" + groupName + ", " + "shareCode=" + shareCode + ", " + "powers=" + powers + ", " + "limits=" + limits + ", " + "expireTime=" + expireTime + ", " + "count=" + count + "}";
        }
    }
}
