/*
 * Holds the few fields a share card shows: the request type, the sender's name, and the device id
 * and name. It is built either from an incoming push share message, by parsing its device-info
 * string, or from a local Device.
 */
package com.taltalia.eye.share.entity.card;

import android.text.TextUtils;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.push.entity.ShareMessage;

public class DeviceShareCard {
    private int requestType;
    private String srcName;
    private String devUid;
    private String devName;

    /**
     * If the message has no device info, the constructor returns early and devUid and devName stay
     * null.
     */
    public DeviceShareCard(ShareMessage shareMessage) {
        this.requestType = shareMessage.getRequestType();
        this.srcName = shareMessage.getSrcName();
        String content = shareMessage.getDevInfo();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Expects content like "x;CID123:Garage". The second ';' segment "CID123:Garage" is
            // split on ':' into devUid "CID123" and devName "Garage".
            String[] strings = content.split(";");
            String devInfo = strings[1];
            strings = devInfo.split(":");
            this.devUid = strings[0];
            this.devName = strings[1];
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public DeviceShareCard(Device device) {
        // An empty device password gives request type 2; any non-empty password gives type 1.
        if (TextUtils.isEmpty(device.getDevPassword())) {
            this.requestType = 2;
        } else {
            this.requestType = 1;
        }
        this.srcName = device.getMemoName();
        this.devUid = device.getCid();
        this.devName = device.getDeviceName();
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }
}
