/*
 * Keeps one shared record of the server's version-check reply and answers update questions from
 * it. init stores the server, app id and running version. getVersion then stages the running
 * version in the "version" preferences and clears the cached reply if that version changed. Once
 * the query interval has passed, it fetches a fresh XML reply over OkHttp after DeviceTypeUtil
 * supplies a config version. checkNewVersion and getConfigInfo each parse the cached reply with
 * Simple XML, so both give nothing until a fetch has been stored. Every preference access goes
 * through one lazily created SharedPreferences and one shared Editor, so init must run first.
 */
package com.taltalia.eye.publico.version;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.publico.util.NetUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppVersionManager {

    private static final String KEY_QUERY_TIME = "KQT";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_INFO_VERSION = "info_version";
    /**
     * Scheme put in front of every URL this class builds, both the version-check request and the
     * config links; it is public and mutable, so a change affects all later calls.
     */
    public static String PROTOCOL = "https";
    private static final String SP_NAME = "version";

    private Application context;
    private String serviceAddress;
    private int servicePort;
    private String version;
    /**
     * Compared against a difference of System.currentTimeMillis values, so the default 600 means
     * 600 ms between fetches.
     */
    private int queryInterval = 600;

    private SharedPreferences sp;
    /**
     * Cached once and reused by every writer. saveCurrent and setQueryTime only stage values on
     * it; those values reach storage when saveInfo next calls commit on this same editor.
     */
    private SharedPreferences.Editor editor;

    private boolean debugMode = false; // 调试模式
    /**
     * 应用id, 与服务器确定好appid才可使用.
     * appid为整数，从1开始
     */
    private int appId = 0;

    private AppVersionManager() {}

    public static AppVersionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, creating the single instance, on the
     * first getInstance call, and class initialization runs only once across threads.
     */
    private static class SingletonHolder {
        private static final AppVersionManager instance = new AppVersionManager();
    }

    /**
     * 设置调试模式.
     * 调试模式将打印日志, 该模式默认为false.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 初始化应用版本.
     */
    @SuppressWarnings("unused")
    public void init(Application context, String serviceAddress, int servicePort, int appId, String version) {
        log("init");
        this.context = context;
        this.serviceAddress = serviceAddress;
        this.servicePort = servicePort;
        this.appId = appId;
        this.version = version;
    }

    /**
     * 设置查询的时间间隔, 单位: 毫秒.
     * 不设置默认: 600
     */
    @SuppressWarnings("unused")
    public void setQueryInterval(int interval) {
        queryInterval = interval;
    }

    /**
     * 获取版本信息.
     * request url : https://serviceAddress:servicePort/webs/version/app/version_check.jsp
     */
    public void getVersion() {
        log("getVersion");

        // A changed running version clears the cached reply, so a reply fetched for another
        // version is not used; a null version skips the clearing.
        if (version != null && !version.equals(getCurrent())) {
            log("clean version info: " + version + " " + getCurrent());
            saveInfo("");
        }
        // Staged on every call, before the guards, so the stored current version follows the
        // running one even when no request is sent.
        saveCurrent(version);

        // Without a server, or with an app id below 1, no request is made; app ids start at 1.
        if (TextUtils.isEmpty(serviceAddress) || appId < 1) {
            return;
        }

        if (TextUtils.isEmpty(version)) {
            return;
        }

        // 时间过滤
        long cur = System.currentTimeMillis();
        // The stored query time is written only after a 200 reply with a body, so failed or
        // non-200 attempts do not delay the next try. Example: with the default 600, a call 500 ms
        // after the last stored fetch returns here.
        if (cur - getQueryTime() < queryInterval) {
            log("time filter: last time = " + QvTimeUtils.date2String(new Date(getQueryTime())) + " current time = " + QvTimeUtils.date2String(new Date(System.currentTimeMillis())));
            return;
        }

        // The request is built only once the config version arrives, which is sent as a query
        // parameter beside os, appid and version.
        DeviceTypeUtil.getInstance().getConfigVersion(configVersion -> {
            String url = PROTOCOL + "://" + serviceAddress + ":" + servicePort + "/webs/version/app/version_check.jsp?os=android&appid=" + appId + "&version=" + version + "&config_version=" + configVersion;
            log(url);

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept-Language", NetUtil.getInstance().localeToBcp47Language(Locale.getDefault()))
                    .build();
            OkHttpClient client = NetUtil.getInstance().getOkHttpClient();
            // enqueue runs these callbacks on an OkHttp background thread, so the preference
            // writes below happen off the calling thread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    log(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    log("response code : " + response.code());
                    // Non-200 replies are closed and otherwise ignored; the cached reply and the
                    // query time keep their previous values.
                    if (response.code() != 200) {
                        response.close();
                    }
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }

                        // string() reads and closes the whole body. The query time is staged
                        // before saveInfo commits, so both are persisted together.
                        String info = body.string();
                        log("response: " + info);
                        setQueryTime(System.currentTimeMillis());
                        saveInfo(info);

                        DeviceTypeUtil.getInstance().checkConfigFileVersion();
                    }
                }
            });
        });


    }

    /**
     * 查询是否有新的版本，且版本等级是否强制更新
     * @param callBack 是否强制更新回调
     */
    public void checkNewVersion(VersionCallBack callBack) {
        log("checkNewVersion");

        String info = getInfo();

        // An empty string is stored both before any fetch and after a version change has cleared
        // the cache; in either case no callback runs.
        if (TextUtils.isEmpty(info)) return;

        log("checkNewVersion: info = " + info);
        Serializer serializer = new Persister();
        VersionResp resp = null;

        Boolean force;

        try {
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp == null || resp.getContent() == null || resp.getHeader() == null) {
            return;
        }

        // Priority 1 means a forced update and 2 an optional one; any other value gives no
        // callback.
        switch (resp.getContent().getPriority()) {
            case 1:
                force = true;
                break;
            case 2:
                force = false;
                break;
            default:
                force = null;
        }
        if (force == null) return;

        String forceVersion = resp.getContent().getVersion();
        String description = resp.getContent().getDescription();
        String url = resp.getContent().getUrl();
        // Runs synchronously on the caller's thread, and only when the reply parsed with both its
        // header and content present.
        callBack.onNewVersionAvailable(force, forceVersion, description, url);
    }

    public ConfigInfo getConfigInfo() {
        String info = getInfo();

        if (TextUtils.isEmpty(info)) return null;

        Serializer serializer = new Persister();
        VersionResp resp = null;

        try {
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp == null || resp.getContent() == null || resp.getHeader() == null || resp.getContent().getConfig() == null) {
            return null;
        }

        return new ConfigInfo(resp.getContent().getConfig().getVersion(), PROTOCOL + "://" + serviceAddress + ":" + servicePort + resp.getContent().getConfig().getUrl(), PROTOCOL + "://" + serviceAddress + ":" + servicePort + resp.getContent().getConfig().getPictureUrl());
    }

    /**
     * 跳转到Google Play更新应用
     * @param activity 需要更新APP的activity
     */
    public void upgradeWithPlay(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.android.vending");
            // Tries the Play Store app first, with a market link restricted to its package. If no
            // activity resolves, the data becomes the web store page while the package restriction
            // stays.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            log(e.getMessage());
            // Any failure above, such as no matching activity, falls back to a web store intent
            // with no package set; a second failure is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())
                );
                activity.startActivity(intent);
            } catch (Exception e1) {
                log(e1.getMessage());
            }
        }
    }

    private SharedPreferences getSP() {
        if (sp == null) {
            // context comes from init, so any preference call made before init fails here.
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSP().edit();
        }
        return editor;
    }

    final void saveInfo(String info) {
        getEditor().putString(KEY_INFO_VERSION, info).commit();
    }

    private String getInfo() {
        return getSP().getString(KEY_INFO_VERSION, "");
    }

    private void saveCurrent(String cv) {
        getEditor().putString(KEY_CURRENT, cv);
    }

    private String getCurrent() {
        return getSP().getString(KEY_CURRENT, "");
    }

    final void setQueryTime(long queryTime) {
        getEditor().putLong(KEY_QUERY_TIME, queryTime);
    }

    private long getQueryTime() {
        return getSP().getLong(KEY_QUERY_TIME, 0);
    }

    final void log(String msg) {
        if (debugMode) {
            LogUtil.i("AppVersionManager", msg);
        }
    }

    public interface VersionCallBack {
        /**
         * isForce is true for priority 1 and false for priority 2; version, description and url
         * come unchanged from the reply's content.
         */
        void onNewVersionAvailable(boolean isForce, String version, String description, String url);
    }

    /**
     * Holds the reply's config version, with the page and picture links already made absolute by
     * getConfigInfo.
     */
    public static class ConfigInfo {
        private int version;
        private String url;
        private String pictureUrl;

        public ConfigInfo(int version, String url, String pictureUrl) {
            this.version = version;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

}
