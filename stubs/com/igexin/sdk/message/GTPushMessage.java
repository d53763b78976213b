// Stand-in for com.igexin.sdk.message.GTPushMessage, base of the GeTui push SDK's messages; the
// GeTui SDK is served by no registry here. PushManager fills in these fields when a message is
// handed in.
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * What every message to the app's GTIntentService carries: the app id, the package it is for and
 * the client id that it reached.
 */
public class GTPushMessage implements Serializable {
    private String appid;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
