/*
 * Builds the content of a set-subdev-visibility request: one duid plus a list of ItemsBean
 * entries, each giving a subcode, a parentsubcode and a visible flag. The list is written as an
 * items element wrapping one item element per entry, e.g. two entries give items with two item
 * children.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of set-subdev-visibility (JSON). */
@Root(name = "content", strict = false)
public class SetSubDeviceVisibilityReqContent {
    @Element(name = "duid", required = false)
    private String duid;
    @ElementList(name = "items", entry = "item", required = false)
    private List<ItemsBean> items;

    public SetSubDeviceVisibilityReqContent() {
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    /**
     * The first call stores an empty list, so entries can be appended without ever calling
     * setItems, and the getter never returns null.
     */
    public List<ItemsBean> getItems() {
        if (items == null) {
            items = new java.util.ArrayList<>();
        }
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "SetSubDeviceVisibilityReqContent{" + "duid=" + duid + ", " + "items=" + items + "}";
    }

    /**
     * Inside the items list each entry is written under the entry name item, so this Root name
     * only matters if an ItemsBean is written on its own.
     */
    @Root(name = "itemsBean", strict = false)
    public static class ItemsBean {
        @Element(name = "subcode", required = false)
        private String subcode;
        @Element(name = "parentsubcode", required = false)
        private String parentsubcode;
        /**
         * visible is a primitive int, so an entry whose setVisible is never called still sends 0;
         * in GetSubDeviceListResp the matching visible fields are boxed and can be null.
         */
        @Element(name = "visible", required = false)
        private int visible;

        public ItemsBean() {
        }

        public String getSubcode() {
            return subcode;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public String getParentsubcode() {
            return parentsubcode;
        }

        public void setParentsubcode(String parentsubcode) {
            this.parentsubcode = parentsubcode;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        @Override
        public String toString() {
            return "ItemsBean{" + "subcode=" + subcode + ", " + "parentsubcode=" + parentsubcode + ", " + "visible=" + visible + "}";
        }
    }
}
