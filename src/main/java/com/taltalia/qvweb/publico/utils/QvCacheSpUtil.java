package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.utils.LogUtil;

import java.util.List;

/**
 * Caches that outlive the process, in the shared preferences file "qv_web_cache": the app's
 * device cache (QvVariates), each fish-eye device's OSD info, and per-device data kept for local
 * (IP) devices under their ip and encoded password. Values are stored as JSON.
 */
public class QvCacheSpUtil {
    private static final String SP_NAME = "qv_web_cache";
    private static final String KEY_APP_DEVICE_CACHE = "app_device_cache";
    private static final String KEY_FISH_EYE_OSD = "fish_eye_osd_";
    private static final String KEY_APP_DEVICE_IP_DATA = "app_device_ip_data_";

    private final Gson gson = new Gson();

    private QvCacheSpUtil() {
    }

    private static class SingletonHolder {
        private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    }

    public static QvCacheSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private SharedPreferences getSp() {
        Context context = SDKVariates.applicationContext;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    private String get(String key) {
        SharedPreferences sp = getSp();
        return sp == null ? null : sp.getString(key, null);
    }

    private void remove(String key) {
        SharedPreferences sp = getSp();
        if (sp != null) sp.edit().remove(key).apply();
    }

    public void setAppDeviceCache(QvDeviceCache[] caches) {
        put(KEY_APP_DEVICE_CACHE, caches == null ? null : gson.toJson(caches));
    }

    /** Null when nothing was saved or the saved text does not parse. */
    public QvDeviceCache[] getAppDeviceCache() {
        String json = get(KEY_APP_DEVICE_CACHE);
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, QvDeviceCache[].class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public void setFishEyeOsd(String umid, List<?> osdInfo) {
        put(KEY_FISH_EYE_OSD + umid, osdInfo == null ? null : gson.toJson(osdInfo));
    }

    /** The saved OSD info as JSON text, or null. */
    public String getFishEyeOsdJson(String umid) {
        return get(KEY_FISH_EYE_OSD + umid);
    }

    public void removeFishEyeOsd(String umid) {
        remove(KEY_FISH_EYE_OSD + umid);
    }

    public void setAppDeviceIpDataCache(String ip, String encodedPassword, String data) {
        put(KEY_APP_DEVICE_IP_DATA + ip + "_" + encodedPassword, data);
    }

    public String getAppDeviceIpDataCache(String ip, String encodedPassword) {
        return get(KEY_APP_DEVICE_IP_DATA + ip + "_" + encodedPassword);
    }

    public void removeAppDeviceIpDataCache(String ip, String encodedPassword) {
        remove(KEY_APP_DEVICE_IP_DATA + ip + "_" + encodedPassword);
    }
}
