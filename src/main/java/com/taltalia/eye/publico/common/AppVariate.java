package com.taltalia.eye.publico.common;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.qvlib.util.QvFileUtils;

import java.io.File;

/**
 * State of the running app that screens share: the signed-in user and auth mode, the media
 * folders, screen and play window sizes, and flags that one screen leaves for another. Only the
 * auth mode is stored (SpUtil), so that a no-login user comes back in no-login mode (SdkManager
 * hands it to the SDK at start); the rest starts over with the process.
 */
public class AppVariate {

    /** Auth mode 0: signed in with a cloud account. */
    public static final int AUTH_MODE_USER = 0;
    /** Auth mode 1: no-login (local) mode, devices kept on this phone only. */
    public static final int AUTH_MODE_NO_LOGIN = 1;

    public static boolean IS_OPEN_SDK_LOG = false;
    /** Last system UI visibility seen by the play windows (navigation bar shown or hidden). */
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;
    /** When the alarm list was last refreshed, shown by its pull-to-refresh header. */
    public static long alarmInfoLastRefreshTime = 0;
    /** The player core being stopped right now, or null. */
    public static QvPlayerCore currStopQvPc = null;
    public static String presetPath = "";

    public static boolean isFirstLoadPreview = true;
    public static boolean isFromAlarmOrDeviceFrg = false;
    public static boolean isFromHelpFrag = false;
    public static boolean isInPreviewOrPlaybackModule = false;
    public static boolean isInStart = false;
    public static boolean isPcNeedStop = false;
    public static boolean isPlaybackJumpPreview = false;
    public static boolean isPreviewJumpPlayback = false;
    public static boolean isShareInfoChange = false;

    /** The device opened in local (LAN) mode, handed from the search to the settings screens. */
    public static Device lanDevice = null;
    /** A share offered to this user, handed from the share list to the accept screen. */
    public static ShareInfo shareInfo = null;

    private static User user = null;
    private static boolean isLoginSuccess = false;
    private static String albumPath = "";
    private static String videoPath = "";
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int playWindowWidth = 0;

    /**
     * The signed-in user; an empty User (no account) while nobody is signed in, since the
     * settings and device screens read its account without a null check.
     */
    public static User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static void setUser(User user) {
        AppVariate.user = user;
    }

    /**
     * The id that favourites and read alarms are kept under: the signed-in user's id, else the
     * account id stored for this app (the no-login mode's SDK user), else "".
     */
    public static String getUserIdAll() {
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            return user.getId();
        }
        String accountId = AppInfo.getInstance().getAccountId();
        return accountId == null ? "" : accountId;
    }

    public static int getAuthMode() {
        return SpUtil.getInstance().getAuthMode();
    }

    public static void setAuthMode(int authMode) {
        SpUtil.getInstance().setAuthMode(authMode);
    }

    public static boolean isNoLoginMode() {
        return getAuthMode() == AUTH_MODE_NO_LOGIN;
    }

    public static boolean isUserLoginMode() {
        return getAuthMode() == AUTH_MODE_USER;
    }

    public static boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public static void setIsLoginSuccess(boolean isLoginSuccess) {
        AppVariate.isLoginSuccess = isLoginSuccess;
    }

    public static String getAlbumPath() {
        return albumPath;
    }

    public static void setAlbumPath(String albumPath) {
        AppVariate.albumPath = albumPath;
    }

    public static String getVideoPath() {
        return videoPath;
    }

    public static void setVideoPath(String videoPath) {
        AppVariate.videoPath = videoPath;
    }

    public static String getPresetPath() {
        return presetPath;
    }

    public static void setPresetPath(String presetPath) {
        AppVariate.presetPath = presetPath;
    }

    /**
     * Folder for pictures downloaded from a device's recordings, one per device under the app's
     * cache, ending in a separator; created when missing. "" gives the parent of them all, which
     * MainActivity empties when it closes.
     */
    public static String getDownloadPicPath(String cid) {
        String path = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + ".downloadPic" + File.separator;
        if (!TextUtils.isEmpty(cid)) {
            path = path + cid + File.separator;
        }
        QvFileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * Width of the screen in pixels as the app sees it; read from the display until a screen sets
     * it (the play windows swap width and height on rotation).
     */
    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        AppVariate.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            screenHeight = getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        AppVariate.screenHeight = screenHeight;
    }

    /**
     * Width of the play window grid last laid out; 0 until the first layout.
     */
    public static int getPlayWindowWidth() {
        return playWindowWidth;
    }

    public static void setPlayWindowWidth(int playWindowWidth) {
        AppVariate.playWindowWidth = playWindowWidth;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return App.getInstance().getResources().getDisplayMetrics();
    }
}
