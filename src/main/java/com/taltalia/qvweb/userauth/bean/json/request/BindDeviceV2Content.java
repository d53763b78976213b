/*
 * Holds the content part of a device-bind-v2 request as a plain bean that a caller fills through
 * the setters, written under the root element content. Every element is optional, so a field left
 * null is simply not written, and because strict is false, elements this class does not know are
 * skipped when reading. Each element name equals its field name, so the key stays the same when
 * the object is written by field name, as gson does, instead of through these simple-xml
 * annotations.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Content of device-bind-v2 (JSON). */
@Root(name = "content", strict = false)
public class BindDeviceV2Content {
    @Element(name = "duid", required = false)
    private String duid;
    @Element(name = "devicename", required = false)
    private String devicename;
    @Element(name = "authcode", required = false)
    private String authcode;
    @Element(name = "encway", required = false)
    private String encway;
    /**
     * bindtype is boxed so that null can mean not set: a null is left out of the output (gson also
     * drops null fields by default), whereas an int field would always go out, as 0 when never
     * set.
     */
    @Element(name = "bindtype", required = false)
    private Integer bindtype;
    @Element(name = "resetcode", required = false)
    private String resetcode;

    public BindDeviceV2Content() {
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getEncway() {
        return encway;
    }

    public void setEncway(String encway) {
        this.encway = encway;
    }

    public Integer getBindtype() {
        return bindtype;
    }

    public void setBindtype(Integer bindtype) {
        this.bindtype = bindtype;
    }

    public String getResetcode() {
        return resetcode;
    }

    public void setResetcode(String resetcode) {
        this.resetcode = resetcode;
    }

    @Override
    public String toString() {
        return "BindDeviceV2Content{" + "duid=" + duid + ", " + "devicename=" + devicename + ", " + "authcode=" + authcode + ", " + "encway=" + encway + ", " + "bindtype=" + bindtype + ", " + "resetcode=" + resetcode + "}";
    }
}
