/*
 * Persists HS compat connection settings in SpUtil's shared preferences. It stores a per-device
 * auth address and port under keys suffixed with the device id, plus one global service address
 * and one global UST address and port. The single instance is reached through getInstance, and
 * each getter reads straight from SpUtil rather than from any field here.
 */
package com.taltalia.compaths;

import android.content.SharedPreferences;

import com.taltalia.qvweb.publico.utils.SpUtil;

public class HsCacheUtil {
    /**
     * Auth keys end in an underscore and get the device id appended, e.g. id "cam1" stores its IP
     * under "compat_hs_auth_ip_cam1". The other three keys are single global entries.
     */
    private static final String KEY_AUTH_IP = "compat_hs_auth_ip_";
    private static final String KEY_AUTH_PORT = "compat_hs_auth_port_";
    private static final String KEY_SERVICE = "compat_hs_service";
    private static final String KEY_UST_IP = "compat_hs_ust_ip";
    private static final String KEY_UST_PORT = "compat_hs_ust_port";

    private HsCacheUtil() {
    }

    public static HsCacheUtil getInstance() {
        return SingletonHolder.instance;
    }

    public String getAuthIp(String id) {
        return getValue(KEY_AUTH_IP + id);
    }

    public void setAuthInfo(String id, String authIp, int authPort) {
        // IP and port go through one editor and one commit, so both entries are written in a
        // single synchronous save.
        SharedPreferences.Editor ed = SpUtil.getInstance().getEditor();
        ed.putString(KEY_AUTH_IP + id, authIp);
        ed.putInt(KEY_AUTH_PORT + id, authPort);
        ed.commit();
    }

    public int getAuthPort(String id) {
        return SpUtil.getInstance().getIntValue(KEY_AUTH_PORT + id);
    }

    public void setService(String ip) {
        setValue(KEY_SERVICE, ip);
    }

    public String getService() {
        return getValue(KEY_SERVICE);
    }

    public void setUstInfo(String ustIp, int ustPort) {
        SharedPreferences.Editor ed = SpUtil.getInstance().getEditor();
        ed.putString(KEY_UST_IP, ustIp);
        ed.putInt(KEY_UST_PORT, ustPort);
        ed.commit();
    }

    public String getUstIp() {
        return getValue(KEY_UST_IP);
    }

    public int getUstPort() {
        return SpUtil.getInstance().getIntValue(KEY_UST_PORT);
    }

    private void setValue(String key, String value) {
        SpUtil.getInstance().setValue(key, value);
    }

    private String getValue(String key) {
        return SpUtil.getInstance().getValue(key);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static final HsCacheUtil instance = new HsCacheUtil();
    }
}
