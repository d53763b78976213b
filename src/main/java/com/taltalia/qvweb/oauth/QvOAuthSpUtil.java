/*
 * Stores OAuth credentials per user id as one JSON string per key in private shared preferences,
 * using Gson to turn the inner Info object into text and back. setAccountInfo builds a fresh Info,
 * so it replaces every field at once, and each read parses the whole entry again. Every method
 * does nothing, or returns null, when the application context is not set yet or the id is null.
 */
package com.taltalia.qvweb.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;

/**
 * Keeps each user's OAuth tokens (and the credentials they were got with) in the shared
 * preferences file "qv_oauth_sp", keyed by user id.
 */
class QvOAuthSpUtil {
    private static final String SP_NAME = "qv_oauth_sp";
    private static final String KEY_ACCOUNT = "oauth_account_";

    private final Gson gson = new Gson();

    private QvOAuthSpUtil() {
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class, with no
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final QvOAuthSpUtil instance = new QvOAuthSpUtil();
    }

    static QvOAuthSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    private SharedPreferences getSp() {
        Context context = SDKVariates.applicationContext;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private Info getInfo(String id) {
        SharedPreferences sp = getSp();
        if (sp == null || id == null) return null;
        // The key is the prefix plus the id, so id "42" reads "oauth_account_42"; a missing entry
        // returns null before any parsing.
        String json = sp.getString(KEY_ACCOUNT + id, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, Info.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /** Null when none is stored. */
    String getAuthAccessToken(String id) {
        Info info = getInfo(id);
        return info == null ? null : info.accessToken;
    }

    String getAuthRefreshToken(String id) {
        Info info = getInfo(id);
        return info == null ? null : info.refreshToken;
    }

    void setAccountInfo(String id, String account, String pwd, String accessToken, String refreshToken) {
        SharedPreferences sp = getSp();
        if (sp == null || id == null) return;
        Info info = new Info();
        info.account = account;
        info.pwd = pwd;
        info.accessToken = accessToken;
        info.refreshToken = refreshToken;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after already sees the new value.
        sp.edit().putString(KEY_ACCOUNT + id, gson.toJson(info)).apply();
    }

    void clearAccountInfo(String id) {
        SharedPreferences sp = getSp();
        if (sp == null || id == null) return;
        sp.edit().remove(KEY_ACCOUNT + id).apply();
    }

    private static class Info {
        String account;
        String pwd;
        String accessToken;
        String refreshToken;
    }
}
