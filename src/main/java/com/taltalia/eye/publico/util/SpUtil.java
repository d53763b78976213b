package com.taltalia.eye.publico.util;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.publico.utils.DataUtils;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvSpUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述: App设置的存储(SharedPreferences "eye_app_sp")
 * <p>
 * Holds the app's own settings: login state and the old stored credentials, the cloud service
 * address, debug mode, notification switches, version-check results, the PTZ step, the preview
 * layout of the last session, router passwords per SSID and a few one-time flags. Each getter
 * reads the same key its setter writes (the install id alone is the SDK's own); passwords are
 * stored encrypted.
 */
public class SpUtil extends QvSpUtil {
    private static final String SP_NAME = "eye_app_sp";

    // 登录状态与账号
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_LOCAL_LOGIN = "local_login";
    private static final String KEY_AUTH_MODE = "auth_mode";
    private static final String KEY_REMEMBER_PWD = "remember_pwd";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    // 服务器
    private static final String KEY_APP_SERVICE_IP = "app_service_ip";
    private static final String KEY_APP_SERVICE_PORT = "app_service_port";
    private static final String KEY_HS_SERVER_ADDRESS = "hs_server_address";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_LAST_SERVER_ADDRESS = "last_server_address";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    // 通知
    private static final String KEY_NO_DISTURB = "no_disturb";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_NOTIFICATION_SOUND = "notification_sound";
    private static final String KEY_HAS_INIT_NOTIFICATION_CHANNEL = "has_init_notification_channel";

    // 版本更新
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_VERSION_TIME = "version_time";
    private static final String KEY_VERSION_FEATURE = "version_feature";
    private static final String KEY_APK_SIZE = "apk_size";
    private static final String KEY_APK_NAME = "apk_name";
    private static final String KEY_IS_NEED_VERSION_UPDATE = "is_need_version_update";
    private static final String KEY_APP_DEVICE_CONFIG_VERSION = "app_device_config_version";
    private static final String KEY_APP_DEVICE_CONFIG_PICTURE_URL = "app_device_config_picture_url";

    // 密码保护
    private static final String KEY_PASSWORD_PROTECT = "password_protect";
    private static final String KEY_PASSWORD_PROTECT_NUMBER = "password_protect_number";

    // 云台与预览
    private static final String KEY_CLOUD_STEP = "cloud_step";
    private static final String KEY_CLOUD_STEP_POSITION = "cloud_step_position";
    private static final String KEY_PREVIEW_CHANNEL_MAP = "preview_channel_map";
    private static final String KEY_NEED_AUDIO_MAP = "need_audio_map";
    private static final String KEY_IS_STOP_ALL = "is_stop_all";
    private static final String KEY_CURRENT_WINDOW_NUM = "current_window_num";
    private static final String KEY_SCREEN_SIZE_WIDTH = "app_screen_size_width";
    private static final String KEY_SCREEN_SIZE_HIGH = "app_screen_size_high";

    // 配网
    private static final String KEY_SAVE_ROUTER_PASSWORD = "app_is_save_router_password";
    private static final String KEY_SSID_PREFIX = "ssid_";

    // 一次性标志
    private static final String KEY_SKIP_GUIDE = "skip_guide";
    private static final String KEY_ADD_DEMO_DEVICE = "add_demo_device";
    private static final String KEY_NET_CHANGED_NO_TIP = "net_changed_no_tip";
    private static final String KEY_FIRST_COVER_INSTALL_QV_HOME = "first_cover_install_qv_home";

    /**
     * The PTZ step used when none was chosen; the seek bar shows the same value.
     */
    private static final int DEFAULT_CLOUD_STEP = 5;
    /**
     * The window count used when none was saved (PlayWindow.NUM_FOUR).
     */
    private static final int DEFAULT_WINDOW_NUM = 4;

    private SpUtil() {
    }

    private static class SingletonHolder {
        private static final SpUtil INSTANCE = new SpUtil();
    }

    public static SpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The context is not needed: the preferences always come from the application instance.
     */
    public static SpUtil getInstance(Context context) {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getSharePreferencesName() {
        return SP_NAME;
    }

    /******************************** 登录状态与账号 ********************************/

    public boolean hasLogin() {
        return getBooleanValue(KEY_IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        setBooleanValue(KEY_IS_LOGIN, isLogin);
    }

    /**
     * True while the app runs without an account (local login).
     */
    public boolean isLocalLogin() {
        return getBooleanValue(KEY_LOCAL_LOGIN, false);
    }

    public void setLocalLogin(boolean localLogin) {
        setBooleanValue(KEY_LOCAL_LOGIN, localLogin);
    }

    /**
     * The auth mode last chosen (AppVariate.AUTH_MODE_USER or AUTH_MODE_NO_LOGIN); user mode when
     * none was.
     */
    public int getAuthMode() {
        return getIntValue(KEY_AUTH_MODE, 0);
    }

    public void setAuthMode(int authMode) {
        setIntValue(KEY_AUTH_MODE, authMode);
    }

    /**
     * Without remember-password no automatic login is tried at start.
     */
    public boolean getRememberPwd() {
        return getBooleanValue(KEY_REMEMBER_PWD, false);
    }

    public void setRememberPwd(boolean rememberPwd) {
        setBooleanValue(KEY_REMEMBER_PWD, rememberPwd);
    }

    /**
     * The account of older versions; AppManager moves it into AppInfo and blanks it here.
     */
    public String getAccount() {
        return getValue(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        setValue(KEY_ACCOUNT, account == null ? "" : account);
    }

    /**
     * Stored encrypted; "" when not set.
     */
    public String getPassword() {
        return getEncryptValue(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        setEncryptValue(KEY_PASSWORD, password);
    }

    /**
     * This install's id: the one the SDK registers for alarm pushes (DataUtils.getUniqueId), so
     * that a device's phone-push slot naming it is recognised as this phone's.
     */
    public String getUniqueId() {
        return DataUtils.getUniqueId(QvBaseApp.getInstance());
    }

    /******************************** 服务器 ********************************/

    /**
     * The cloud service's address. "" when not set, and callers then use the configured default
     * (AppConfig.QV_SERVER_ADDRESS). Runs and tests set it to this machine.
     */
    public String getAppServiceIp() {
        return getValue(KEY_APP_SERVICE_IP);
    }

    public void setAppServiceIp(String ip) {
        setValue(KEY_APP_SERVICE_IP, ip == null ? "" : ip);
    }

    /**
     * The cloud service's port; 0 when not set.
     */
    public int getAppServicePort() {
        return getIntValue(KEY_APP_SERVICE_PORT, 0);
    }

    public void setAppServicePort(int port) {
        setIntValue(KEY_APP_SERVICE_PORT, port);
    }

    /**
     * The compatible (HS) platform's address; "" falls back to AppConfig.HS_SERVER_ADDRESS.
     */
    public String getHsServerAddress() {
        return getValue(KEY_HS_SERVER_ADDRESS);
    }

    public void setHsServerAddress(String address) {
        setValue(KEY_HS_SERVER_ADDRESS, address == null ? "" : address);
    }

    /**
     * The OEM service ids, comma separated; "" falls back to the built-in ids.
     */
    public String getServiceId() {
        return getValue(KEY_SERVICE_ID);
    }

    public void setServiceId(String serviceId) {
        setValue(KEY_SERVICE_ID, serviceId == null ? "" : serviceId);
    }

    /**
     * The server the SDK was last started with; a change clears the stored account state.
     */
    public String getLastServerAddress() {
        return getValue(KEY_LAST_SERVER_ADDRESS);
    }

    public void setLastServerAddress(String address) {
        setValue(KEY_LAST_SERVER_ADDRESS, address == null ? "" : address);
    }

    public boolean isDebugMode() {
        return getBooleanValue(KEY_DEBUG_MODE, false);
    }

    public void setDebugMode(boolean debugMode) {
        setBooleanValue(KEY_DEBUG_MODE, debugMode);
    }

    /******************************** 通知 ********************************/

    /**
     * Do-not-disturb drops alarm pushes entirely. Off by default.
     */
    public boolean getNoDisturb() {
        return getBooleanValue(KEY_NO_DISTURB, false);
    }

    public void setNoDisturb(boolean noDisturb) {
        setBooleanValue(KEY_NO_DISTURB, noDisturb);
    }

    /**
     * Alarm notifications vibrate; on by default.
     */
    public boolean getVibration() {
        return getBooleanValue(KEY_VIBRATION, true);
    }

    public void setVibration(boolean vibration) {
        setBooleanValue(KEY_VIBRATION, vibration);
    }

    /**
     * Alarm notifications play the default sound; on by default.
     */
    public boolean getNotificationSound() {
        return getBooleanValue(KEY_NOTIFICATION_SOUND, true);
    }

    public void setNotificationSound(boolean sound) {
        setBooleanValue(KEY_NOTIFICATION_SOUND, sound);
    }

    public boolean getHasInitNotificationChannel() {
        return getBooleanValue(KEY_HAS_INIT_NOTIFICATION_CHANNEL, false);
    }

    public void setHasInitNotificationChannel(boolean hasInit) {
        setBooleanValue(KEY_HAS_INIT_NOTIFICATION_CHANNEL, hasInit);
    }

    /******************************** 版本更新 ********************************/

    public String getVersionName() {
        return getValue(KEY_VERSION_NAME);
    }

    public void setVersionName(String versionName) {
        setValue(KEY_VERSION_NAME, versionName == null ? "" : versionName);
    }

    public String getVersionTime() {
        return getValue(KEY_VERSION_TIME);
    }

    public void setVersionTime(String versionTime) {
        setValue(KEY_VERSION_TIME, versionTime == null ? "" : versionTime);
    }

    public String getVersionFeature() {
        return getValue(KEY_VERSION_FEATURE);
    }

    public void setVersionFeature(String versionFeature) {
        setValue(KEY_VERSION_FEATURE, versionFeature == null ? "" : versionFeature);
    }

    /**
     * The size text of the new APK as the version file gives it, e.g. "12.5M".
     */
    public String getApkSize() {
        return getValue(KEY_APK_SIZE);
    }

    public void setApkSize(String apkSize) {
        setValue(KEY_APK_SIZE, apkSize == null ? "" : apkSize);
    }

    /**
     * The new APK's file name without ".apk".
     */
    public String getApkName() {
        return getValue(KEY_APK_NAME);
    }

    public void setApkName(String apkName) {
        setValue(KEY_APK_NAME, apkName == null ? "" : apkName);
    }

    public boolean getIsNeedVersionUpdate() {
        return getBooleanValue(KEY_IS_NEED_VERSION_UPDATE, false);
    }

    public void setIsNeedVersionUpdate(boolean isNeed) {
        setBooleanValue(KEY_IS_NEED_VERSION_UPDATE, isNeed);
    }

    /**
     * The version of the cached device-type config file; -1 when none was stored yet.
     */
    public int getAppDeviceConfigVersion() {
        return getIntValue(KEY_APP_DEVICE_CONFIG_VERSION, -1);
    }

    public void setAppDeviceConfigVersion(int version) {
        setIntValue(KEY_APP_DEVICE_CONFIG_VERSION, version);
    }

    public String getAppDeviceConfigPictureUrl() {
        return getValue(KEY_APP_DEVICE_CONFIG_PICTURE_URL);
    }

    public void setAppDeviceConfigPictureUrl(String url) {
        setValue(KEY_APP_DEVICE_CONFIG_PICTURE_URL, url == null ? "" : url);
    }

    /******************************** 密码保护 ********************************/

    public boolean getPasswordProtect() {
        return getBooleanValue(KEY_PASSWORD_PROTECT, false);
    }

    public void setPasswordProtect(boolean protect) {
        setBooleanValue(KEY_PASSWORD_PROTECT, protect);
    }

    /**
     * The start-up protection code, stored encrypted; "" when not set, never null.
     */
    public String getPasswordProtectNumber() {
        return getEncryptValue(KEY_PASSWORD_PROTECT_NUMBER);
    }

    public void setPasswordProtectNumber(String number) {
        setEncryptValue(KEY_PASSWORD_PROTECT_NUMBER, number);
    }

    /******************************** 云台与预览 ********************************/

    /**
     * The PTZ speed step (1 to 8); DEFAULT_CLOUD_STEP when never chosen.
     */
    public int getCloudStep() {
        return getIntValue(KEY_CLOUD_STEP, DEFAULT_CLOUD_STEP);
    }

    public void setCloudStep(int step) {
        setIntValue(KEY_CLOUD_STEP, step);
    }

    /**
     * The x position of the step seek bar's thumb in px; -1 when never moved.
     */
    public int getCloudStepPosition() {
        return getIntValue(KEY_CLOUD_STEP_POSITION, -1);
    }

    public void setCloudStepPosition(int position) {
        setIntValue(KEY_CLOUD_STEP_POSITION, position);
    }

    /**
     * The channels of the last preview by global window position (ChannelCard values, as
     * setPreviewChannelMap stored them); null when none was saved or the stored form cannot be
     * read. The value type is the caller's, so this class needs no playback classes.
     */
    @SuppressWarnings("unchecked")
    public <V extends Serializable> HashMap<Integer, V> getPreviewChannelMap() {
        String str = getValue(KEY_PREVIEW_CHANNEL_MAP);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Object obj = deSerialize(str);
        return obj instanceof HashMap ? (HashMap<Integer, V>) obj : null;
    }

    /**
     * Stores the map by Java serialisation; null removes the saved map.
     */
    public void setPreviewChannelMap(HashMap<Integer, ? extends Serializable> map) {
        if (map == null) {
            remove(KEY_PREVIEW_CHANNEL_MAP);
        } else {
            setValue(KEY_PREVIEW_CHANNEL_MAP, serialize(map));
        }
    }

    /**
     * Which windows of the last preview had sound on, by global position; null when none saved.
     */
    @SuppressWarnings("unchecked")
    public HashMap<Integer, Boolean> getNeedAudioMap() {
        String str = getValue(KEY_NEED_AUDIO_MAP);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Object obj = deSerialize(str);
        return obj instanceof HashMap ? (HashMap<Integer, Boolean>) obj : null;
    }

    public void setNeedAudioMap(HashMap<Integer, Boolean> map) {
        if (map == null) {
            remove(KEY_NEED_AUDIO_MAP);
        } else {
            setValue(KEY_NEED_AUDIO_MAP, serialize(map));
        }
    }

    public boolean getIsStopAll() {
        return getBooleanValue(KEY_IS_STOP_ALL, false);
    }

    public void setIsStopAll(boolean isStopAll) {
        setBooleanValue(KEY_IS_STOP_ALL, isStopAll);
    }

    public int getCurrentWindowNum() {
        return getIntValue(KEY_CURRENT_WINDOW_NUM, DEFAULT_WINDOW_NUM);
    }

    public void setCurrentWindowNum(int windowNum) {
        setIntValue(KEY_CURRENT_WINDOW_NUM, windowNum);
    }

    /**
     * The measured screen width in px; 0 until measured.
     */
    public int getAppIsScreenSizeWidth() {
        return getIntValue(KEY_SCREEN_SIZE_WIDTH, 0);
    }

    public void setAppIsScreenSizeWidth(int width) {
        setIntValue(KEY_SCREEN_SIZE_WIDTH, width);
    }

    /**
     * The measured screen height in px; 0 until measured.
     */
    public int getAppIsScreenSizeHigh() {
        return getIntValue(KEY_SCREEN_SIZE_HIGH, 0);
    }

    public void setAppIsScreenSizeHigh(int high) {
        setIntValue(KEY_SCREEN_SIZE_HIGH, high);
    }

    /******************************** 配网 ********************************/

    /**
     * Whether router passwords are remembered per SSID; on by default.
     */
    public boolean isAppIsSaveRouterPassword() {
        return getBooleanValue(KEY_SAVE_ROUTER_PASSWORD, true);
    }

    public void setAppIsSaveRouterPassword(boolean isSave) {
        setBooleanValue(KEY_SAVE_ROUTER_PASSWORD, isSave);
    }

    /**
     * The remembered password of this SSID, stored encrypted; "" when none.
     */
    public String getSsidInfo(String ssid) {
        if (ssid == null) {
            return "";
        }
        return getEncryptValue(KEY_SSID_PREFIX + ssid);
    }

    public void setSsidInfo(String ssid, String password) {
        if (ssid == null) {
            return;
        }
        setEncryptValue(KEY_SSID_PREFIX + ssid, password);
    }

    public void removeSsidInfo(String ssid) {
        if (ssid == null) {
            return;
        }
        remove(KEY_SSID_PREFIX + ssid);
    }

    /******************************** 一次性标志 ********************************/

    /**
     * True once the guide pages were passed.
     */
    public boolean getSkipGuide() {
        return getBooleanValue(KEY_SKIP_GUIDE, false);
    }

    public void setSkipGuide(boolean skipGuide) {
        setBooleanValue(KEY_SKIP_GUIDE, skipGuide);
    }

    /**
     * True once the demo devices were added (first run).
     */
    public boolean isAddDemoDevice() {
        return getBooleanValue(KEY_ADD_DEMO_DEVICE, false);
    }

    public void setAddDemoDevice(boolean added) {
        setBooleanValue(KEY_ADD_DEMO_DEVICE, added);
    }

    /**
     * True when the user asked not to be warned again about playing over mobile data.
     */
    public boolean isNetChangedNoTip() {
        return getBooleanValue(KEY_NET_CHANGED_NO_TIP, false);
    }

    public void setIsNetChangedNoTip(boolean noTip) {
        setBooleanValue(KEY_NET_CHANGED_NO_TIP, noTip);
    }

    /**
     * True until the first launch has checked for a no-login account left by an earlier install.
     */
    public boolean isFirstCoverInstallQvHome() {
        return getBooleanValue(KEY_FIRST_COVER_INSTALL_QV_HOME, true);
    }

    public void setIsFirstCoverInstallQvHome(boolean isFirst) {
        setBooleanValue(KEY_FIRST_COVER_INSTALL_QV_HOME, isFirst);
    }
}
