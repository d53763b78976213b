package com.taltalia.publico.utils;

/**
 * A second-cloud device's credentials, packed as JSON into its dynamic password by QvDeviceHelper.
 */
public class HsInfo {

    private String user;
    private String pwd;

    public HsInfo(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }

    public String getUser() {
        return user;
    }

    public String getPwd() {
        return pwd;
    }
}
