/*
 * Carries the device ids for a get-subdev-list request, written as a deviceid element that wraps
 * one item element per id.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Content of get-subdev-list (JSON). */
@Root(name = "content", strict = false)
public class GetSubDeviceListReqContent {
    @ElementList(name = "deviceid", entry = "item", required = false)
    private List<String> deviceid;

    public GetSubDeviceListReqContent() {
    }

    /**
     * The first call creates and stores an empty list, so ids can be added at once and null is
     * never returned; after that, toString prints [] instead of null.
     */
    public List<String> getDeviceid() {
        if (deviceid == null) {
            deviceid = new java.util.ArrayList<>();
        }
        return deviceid;
    }

    public void setDeviceid(List<String> deviceid) {
        this.deviceid = deviceid;
    }

    @Override
    public String toString() {
        return "GetSubDeviceListReqContent{" + "deviceid=" + deviceid + "}";
    }
}
