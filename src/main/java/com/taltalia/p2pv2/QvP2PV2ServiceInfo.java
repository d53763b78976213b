/*
 * Mutable record for one server entry returned by the native service query. The client reads its
 * type, address, param and group ids to build QvServerInfo or to store ust addresses. The fields
 * are public as well as wrapped by getters and setters.
 */
package com.taltalia.p2pv2;

public class QvP2PV2ServiceInfo {
    public int currentGroup;
    public int group;
    public int type;
    /**
     * Base address without a trailing slash. The client appends "/" or "/?" plus param itself.
     */
    public String address;
    public String uri;
    /**
     * Only used for the P2P app server, where it becomes the query string of the stored ust
     * address.
     */
    public String param;
    public long reSearchMinTime;
    public long reSearchMaxTime;

    public QvP2PV2ServiceInfo(){

    }

    /**
     * The re-search min and max times are not parameters here, so they stay 0 when this
     * constructor is used.
     */
    public QvP2PV2ServiceInfo(int currentGroup, int group, int type, String address, String uri, String param) {
        this.currentGroup = currentGroup;
        this.group = group;
        this.type = type;
        this.address = address;
        this.uri = uri;
        this.param = param;
    }

    public int getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(int currentGroup) {
        this.currentGroup = currentGroup;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public void setReSearchMinTime(long reSearchMinTime) {
        this.reSearchMinTime = reSearchMinTime;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public void setReSearchMaxTime(long reSearchMaxTime) {
        this.reSearchMaxTime = reSearchMaxTime;
    }

    @Override
    public String toString() {
        // Includes every field, with the string fields quoted, for logging.
        return "QvP2PV2ServiceInfo{" +
                "currentGroup=" + currentGroup +
                ", group=" + group +
                ", type=" + type +
                ", address='" + address + '\'' +
                ", uri='" + uri + '\'' +
                ", param='" + param + '\'' +
                ", reSearchMinTime=" + reSearchMinTime +
                ", reSearchMaxTime=" + reSearchMaxTime +
                '}';
    }
}
