package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import com.taltalia.qvlib.util.QvSpUtil;

/**
 * 描述: 局域网设备的登录信息缓存(SharedPreferences "eye_lan_cache_sp")
 * <p>
 * For devices reached in local mode: by LAN id, the ip they were last found at and their auth
 * code (stored encrypted), so that a changed auth code is used the next time they are opened.
 */
public class SpLanCacheUtil extends QvSpUtil {
    private static final String SP_NAME = "eye_lan_cache_sp";
    private static final String KEY_IP_PREFIX = "lan_ip_";
    private static final String KEY_AUTH_CODE_PREFIX = "lan_auth_code_";

    private SpLanCacheUtil() {
    }

    private static class SingletonHolder {
        private static final SpLanCacheUtil INSTANCE = new SpLanCacheUtil();
    }

    public static SpLanCacheUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getSharePreferencesName() {
        return SP_NAME;
    }

    /**
     * Stores the device's ip and auth code under its LAN id; an empty id is ignored.
     */
    public void setLanAuthInfo(String lanId, String ip, String authCode) {
        if (TextUtils.isEmpty(lanId)) {
            return;
        }
        setValue(KEY_IP_PREFIX + lanId, ip == null ? "" : ip);
        setEncryptValue(KEY_AUTH_CODE_PREFIX + lanId, authCode);
    }

    /**
     * The ip stored for this LAN id; "" when none.
     */
    public String getLanIp(String lanId) {
        return TextUtils.isEmpty(lanId) ? "" : getValue(KEY_IP_PREFIX + lanId);
    }

    /**
     * The auth code stored for this LAN id; "" when none.
     */
    public String getLanAuthCode(String lanId) {
        return TextUtils.isEmpty(lanId) ? "" : getEncryptValue(KEY_AUTH_CODE_PREFIX + lanId);
    }
}
