/*
 * Maps a get-subdev-list reply onto a tree of beans: the inherited header, then a content list
 * whose entries each carry a device duid, a profile describing its channels, and a subdevlist of
 * sub-devices that may hold children. Reading goes through simple-xml with strict off, so extra
 * elements from the server are skipped, and every element is optional, so a missing int element
 * reads as 0 while a missing Integer or nested object reads as null. Each list getter creates and
 * stores an empty list when its field is null, so a caller walking the tree never meets a null
 * list, though profile, chns and ability can still be null.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to get-subdev-list (JSON): one entry per device asked for. */
@Root(name = "envelope", strict = false)
public class GetSubDeviceListResp extends UserAuthComResp {
    /**
     * content is a list, not one element: with entry item, a reply for two devices holds a content
     * element with two item children, each read as one ContentBean.
     */
    @ElementList(name = "content", entry = "item", required = false)
    private List<ContentBean> content;

    public GetSubDeviceListResp() {
    }

    /**
     * When the reply had no content, this stores and returns an empty list, so a caller can loop
     * without a null check; calling it also changes what toString prints for content from null to
     * [].
     */
    public List<ContentBean> getContent() {
        if (content == null) {
            content = new java.util.ArrayList<>();
        }
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The header comes from the inherited getHeader, while content is read straight from the
        // field, so the output depends on whether getContent has already been called.
        return "GetSubDeviceListResp{" + "header=" + getHeader() + ", " + "content=" + content + "}";
    }

    /**
     * One device's entry; when read as an item of the content list, the list's entry name decides
     * the element name, so the Root name contentBean is not what the reader looks for there.
     */
    @Root(name = "contentBean", strict = false)
    public static class ContentBean {
        @Element(name = "duid", required = false)
        private String duid;
        /**
         * profile is a single nested element that stays null when absent; getProfile creates
         * nothing, unlike the list getters.
         */
        @Element(name = "profile", required = false)
        private ProfileBean profile;
        @ElementList(name = "subdevlist", entry = "item", required = false)
        private List<SubdevlistBean> subdevlist;

        public ContentBean() {
        }

        public String getDuid() {
            return duid;
        }

        public void setDuid(String duid) {
            this.duid = duid;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        /**
         * Same lazy creation as getContent: a device reported without subdevlist yields an empty
         * list here, not null.
         */
        public List<SubdevlistBean> getSubdevlist() {
            if (subdevlist == null) {
                subdevlist = new java.util.ArrayList<>();
            }
            return subdevlist;
        }

        public void setSubdevlist(List<SubdevlistBean> subdevlist) {
            this.subdevlist = subdevlist;
        }

        @Override
        public String toString() {
            return "ContentBean{" + "duid=" + duid + ", " + "profile=" + profile + ", " + "subdevlist=" + subdevlist + "}";
        }

        /**
         * Only wraps chns, so a chain such as getProfile().getChns().getTotal() needs a null check
         * after each of the first two calls.
         */
        @Root(name = "profileBean", strict = false)
        public static class ProfileBean {
            @Element(name = "chns", required = false)
            private ChnsBean chns;

            public ProfileBean() {
            }

            public ChnsBean getChns() {
                return chns;
            }

            public void setChns(ChnsBean chns) {
                this.chns = chns;
            }

            @Override
            public String toString() {
                return "ProfileBean{" + "chns=" + chns + "}";
            }

            @Root(name = "chnsBean", strict = false)
            public static class ChnsBean {
                /**
                 * A primitive int: a missing total reads as 0 and cannot be told apart from an
                 * explicit 0.
                 */
                @Element(name = "total", required = false)
                private int total;
                /**
                 * ability is null when the chns element has no ability child.
                 */
                @Element(name = "ability", required = false)
                private AbilityBean ability;
                /**
                 * Each catalogs item pairs a type string with its own total; nothing in these
                 * beans relates those totals to the total field above.
                 */
                @ElementList(name = "catalogs", entry = "item", required = false)
                private List<CatalogsBean> catalogs;

                public ChnsBean() {
                }

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public AbilityBean getAbility() {
                    return ability;
                }

                public void setAbility(AbilityBean ability) {
                    this.ability = ability;
                }

                /**
                 * Creates and stores an empty list when catalogs was absent, so iterating never
                 * needs a null check.
                 */
                public List<CatalogsBean> getCatalogs() {
                    if (catalogs == null) {
                        catalogs = new java.util.ArrayList<>();
                    }
                    return catalogs;
                }

                public void setCatalogs(List<CatalogsBean> catalogs) {
                    this.catalogs = catalogs;
                }

                @Override
                public String toString() {
                    return "ChnsBean{" + "total=" + total + ", " + "ability=" + ability + ", " + "catalogs=" + catalogs + "}";
                }

                @Root(name = "abilityBean", strict = false)
                public static class AbilityBean {
                    /**
                     * An int, so an ability element without switchdirectly reads as 0.
                     */
                    @Element(name = "switchdirectly", required = false)
                    private int switchdirectly;

                    public AbilityBean() {
                    }

                    public int getSwitchdirectly() {
                        return switchdirectly;
                    }

                    public void setSwitchdirectly(int switchdirectly) {
                        this.switchdirectly = switchdirectly;
                    }

                    @Override
                    public String toString() {
                        return "AbilityBean{" + "switchdirectly=" + switchdirectly + "}";
                    }
                }

                /**
                 * Read under the entry name item inside catalogs; a missing total here also reads
                 * as 0.
                 */
                @Root(name = "catalogsBean", strict = false)
                public static class CatalogsBean {
                    @Element(name = "type", required = false)
                    private String type;
                    @Element(name = "total", required = false)
                    private int total;

                    public CatalogsBean() {
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public int getTotal() {
                        return total;
                    }

                    public void setTotal(int total) {
                        this.total = total;
                    }

                    @Override
                    public String toString() {
                        return "CatalogsBean{" + "type=" + type + ", " + "total=" + total + "}";
                    }
                }
            }
        }

        /**
         * One sub-device with scalar fields and its own children list. The mix of int and Integer
         * fields decides how a missing element reads: id, enable, talkenable, monenable and
         * cctvsrc become 0, while visible, mode and areaNum become null.
         */
        @Root(name = "subdevlistBean", strict = false)
        public static class SubdevlistBean {
            @Element(name = "id", required = false)
            private int id;
            @Element(name = "code", required = false)
            private String code;
            @Element(name = "name", required = false)
            private String name;
            @Element(name = "type", required = false)
            private String type;
            @Element(name = "subtype", required = false)
            private String subtype;
            @Element(name = "enable", required = false)
            private int enable;
            /**
             * Boxed, so a reply without visible leaves null here, which a caller can tell apart
             * from an explicit 0.
             */
            @Element(name = "visible", required = false)
            private Integer visible;
            @Element(name = "talkenable", required = false)
            private int talkenable;
            @Element(name = "monenable", required = false)
            private int monenable;
            @Element(name = "cctvsrc", required = false)
            private int cctvsrc;
            /**
             * mode and areaNum are boxed like visible and stay null when the server leaves them
             * out.
             */
            @Element(name = "mode", required = false)
            private Integer mode;
            @Element(name = "areaNum", required = false)
            private Integer areaNum;
            /**
             * Written as a children element wrapping one item element per child, each read as a
             * ChildrenBean.
             */
            @ElementList(name = "children", entry = "item", required = false)
            private List<ChildrenBean> children;

            public SubdevlistBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSubtype() {
                return subtype;
            }

            public void setSubtype(String subtype) {
                this.subtype = subtype;
            }

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public Integer getVisible() {
                return visible;
            }

            public void setVisible(Integer visible) {
                this.visible = visible;
            }

            public int getTalkenable() {
                return talkenable;
            }

            public void setTalkenable(int talkenable) {
                this.talkenable = talkenable;
            }

            public int getMonenable() {
                return monenable;
            }

            public void setMonenable(int monenable) {
                this.monenable = monenable;
            }

            public int getCctvsrc() {
                return cctvsrc;
            }

            public void setCctvsrc(int cctvsrc) {
                this.cctvsrc = cctvsrc;
            }

            public Integer getMode() {
                return mode;
            }

            public void setMode(Integer mode) {
                this.mode = mode;
            }

            public Integer getAreaNum() {
                return areaNum;
            }

            public void setAreaNum(Integer areaNum) {
                this.areaNum = areaNum;
            }

            /**
             * Stores an empty list on first call when no children came back, so a leaf sub-device
             * gives an empty list rather than null.
             */
            public List<ChildrenBean> getChildren() {
                if (children == null) {
                    children = new java.util.ArrayList<>();
                }
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            @Override
            public String toString() {
                // Prints the children field directly, recursing into each ChildrenBean.toString;
                // it shows null until getChildren has been called on a sub-device without
                // children.
                return "SubdevlistBean{" + "id=" + id + ", " + "code=" + code + ", " + "name=" + name + ", " + "type=" + type + ", " + "subtype=" + subtype + ", " + "enable=" + enable + ", " + "visible=" + visible + ", " + "talkenable=" + talkenable + ", " + "monenable=" + monenable + ", " + "cctvsrc=" + cctvsrc + ", " + "mode=" + mode + ", " + "areaNum=" + areaNum + ", " + "children=" + children + "}";
            }

            /**
             * A child entry holds only a code and a visible flag, read under the entry name item
             * inside children.
             */
            @Root(name = "childrenBean", strict = false)
            public static class ChildrenBean {
                @Element(name = "code", required = false)
                private String code;
                /**
                 * Boxed like SubdevlistBean.visible, so a child without a visible element reads as
                 * null, not 0.
                 */
                @Element(name = "visible", required = false)
                private Integer visible;

                public ChildrenBean() {
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public Integer getVisible() {
                    return visible;
                }

                public void setVisible(Integer visible) {
                    this.visible = visible;
                }

                @Override
                public String toString() {
                    return "ChildrenBean{" + "code=" + code + ", " + "visible=" + visible + "}";
                }
            }
        }
    }
}
