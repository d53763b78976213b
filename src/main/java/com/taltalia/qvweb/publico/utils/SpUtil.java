package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;

/**
 * The cloud client's settings, in the shared preferences file "qv_web_sp": the configured server
 * address (local url "host:port"), the service URL cached per region and service type, the
 * region last connected to and the one of this client's IP, the region each account lives in,
 * and the no-login account. Needs SDKVariates.applicationContext; without it reads give defaults
 * and writes are dropped.
 */
public class SpUtil {
    private static final String SP_NAME = "qv_web_sp";
    private static final String KEY_LOCAL_URL = "local_url";
    private static final String KEY_SERVICE_URL = "service_url_";
    private static final String KEY_LAST_CONNECT_REGION_ID = "last_connect_region_id";
    private static final String KEY_ADDRESS_GROUP_ID = "address_group_id";
    private static final String KEY_ACCOUNT_INFO = "account_info_";
    private static final String KEY_NO_LOGIN_USER_NAME = "no_login_user_name";
    private static final String KEY_NO_LOGIN_PASSWORD = "no_login_password";

    private final Gson gson = new Gson();

    private SpUtil() {
    }

    private static class SingletonHolder {
        private static final SpUtil instance = new SpUtil();
    }

    public static SpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private SharedPreferences getSp() {
        Context context = SDKVariates.applicationContext;
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** An editor on the same file; the caller commits. Null without a context. */
    public SharedPreferences.Editor getEditor() {
        SharedPreferences sp = getSp();
        return sp == null ? null : sp.edit();
    }

    public void setValue(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    /** "" when not set. */
    public String getValue(String key) {
        SharedPreferences sp = getSp();
        return sp == null ? "" : sp.getString(key, "");
    }

    public void setIntValue(String key, int value) {
        SharedPreferences sp = getSp();
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    /** 0 when not set. */
    public int getIntValue(String key) {
        SharedPreferences sp = getSp();
        return sp == null ? 0 : sp.getInt(key, 0);
    }

    /** The configured server as "host:port" (QvCore.initParams). "" when not set. */
    public String getLocalUrl() {
        return getValue(KEY_LOCAL_URL);
    }

    public void setLocalUrl(String localUrl) {
        setValue(KEY_LOCAL_URL, localUrl);
    }

    public String getServiceUrl(int regionId, int serviceType) {
        return getValue(KEY_SERVICE_URL + regionId + "_" + serviceType);
    }

    public void setServiceUrl(int regionId, int serviceType, String url) {
        setValue(KEY_SERVICE_URL + regionId + "_" + serviceType, url);
    }

    /** -1 when no region was connected yet. */
    public int getLastConnectRegionId() {
        SharedPreferences sp = getSp();
        return sp == null ? -1 : sp.getInt(KEY_LAST_CONNECT_REGION_ID, -1);
    }

    public void setLastConnectRegionId(int regionId) {
        setIntValue(KEY_LAST_CONNECT_REGION_ID, regionId);
    }

    /** The region of this client's IP as last reported; 0 when unknown. */
    public int getAddressGroupId() {
        return getIntValue(KEY_ADDRESS_GROUP_ID);
    }

    public void setAddressGroupId(int groupId) {
        setIntValue(KEY_ADDRESS_GROUP_ID, groupId);
    }

    /** The saved region of an account, or null. */
    public QvAccountInfo getAccountInfo(String account) {
        if (account == null) return null;
        String json = getValue(KEY_ACCOUNT_INFO + account);
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, QvAccountInfo.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    public void setAccountInfo(QvAccountInfo info) {
        if (info == null || info.getAccount() == null) return;
        setValue(KEY_ACCOUNT_INFO + info.getAccount(), gson.toJson(info));
    }

    public void clearAccountInfo(String account) {
        SharedPreferences sp = getSp();
        if (sp != null && account != null) sp.edit().remove(KEY_ACCOUNT_INFO + account).apply();
    }

    public String getNoLoginUserName() {
        return getValue(KEY_NO_LOGIN_USER_NAME);
    }

    public void setNoLoginUserName(String name) {
        setValue(KEY_NO_LOGIN_USER_NAME, name);
    }

    public String getNoLoginPassword() {
        return getValue(KEY_NO_LOGIN_PASSWORD);
    }

    public void setNoLoginPassword(String password) {
        setValue(KEY_NO_LOGIN_PASSWORD, password);
    }

    /**
     * Forgets the cached server addresses: the service URLs, the regions and the accounts'
     * regions. The configured local url and the no-login account stay.
     */
    public void clear() {
        SharedPreferences sp = getSp();
        if (sp == null) return;
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(KEY_SERVICE_URL) || key.startsWith(KEY_ACCOUNT_INFO)
                    || key.equals(KEY_LAST_CONNECT_REGION_ID) || key.equals(KEY_ADDRESS_GROUP_ID)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
