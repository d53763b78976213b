/*
 * Stand-in for the P2P SDK's service entry (no registry serves that SDK): one service address
 * with its type and region group.
 */
package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

public class QvServerInfo {
    private int type;
    private int groupId;
    private int currentIpGroupId;
    private String httpsAddress;
    private String httpsUrl;
    private int httpsPort;
    private long reSearchMaxTime;
    private long reSearchMinTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCurrentIpGroupId() {
        return currentIpGroupId;
    }

    public void setCurrentIpGroupId(int currentIpGroupId) {
        this.currentIpGroupId = currentIpGroupId;
    }

    public String getHttpsAddress() {
        return httpsAddress;
    }

    public void setHttpsAddress(String httpsAddress) {
        this.httpsAddress = httpsAddress;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public boolean haveAddress() {
        return !TextUtils.isEmpty(httpsAddress) || !TextUtils.isEmpty(httpsUrl);
    }
}
