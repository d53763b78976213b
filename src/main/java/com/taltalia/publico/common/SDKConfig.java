package com.taltalia.publico.common;

public class SDKConfig {
    public static boolean DEBUG = true;
    public static boolean DEV_MODE = false;
    public static boolean DEBUG_HTTP = false;
    public static final String PROTOCOL = "quii";
    public static final int SEARCH_MEDIA_COUNT_LIMIT = 512;
    public static final String ENCODING = "UTF-8";
    public static final int PLAYER_PTZ_DEFAULT_PROTOCOL = 2;
    public static int AUTH_TIME_OUT = 5;
    public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;
    public static int VIDEO_CHANNEL_ORDER_TIMEOUT = 8;
    public static int CONNECT_DEVICE_TIMEOUT = 20;
    public static int TALK_CONNECT_TIMEOUT = 8;
    public static String CGI_PROTOCOL = "https";
    public static boolean SUPPORT_BLUETOOTH_TALK = true;
    public static boolean OLD_CHANNEL_INFO_PROTOCOL = false;
    public static boolean NEW_ADD_DEVICE_PROTOCOL = false;
    public static boolean DIRECT_SHARE_DEVICE = false;
    public static boolean AUTH_MANAGER_V2 = false;
    public static boolean SUPPORT_AUTO_LAN_CONNECT = false;
    // The camera's own access point, for Wi-Fi setup when no device answers the LAN scan
    public static String DEVICE_AP_IP = "192.168.111.1";
    public static int DEVICE_AP_PORT = 443;

    public static boolean isAccountLogin = true;
    // Overrides isAccountLogin when set: 0 = account login, 1 = no login
    public static Integer loginMode = null;

    public static boolean isNoLoginMode() {
        // Only an effective mode of 1 counts as no-login; any other loginMode value, such as 2,
        // reads as false.
        return getLoginMode() == 1;
    }

    public static int getLoginMode() {
        // A non-null loginMode always wins; otherwise isAccountLogin true gives 0 and false gives
        // 1.
        return loginMode != null ? loginMode : (isAccountLogin ?
                0 : 1);
    }

    public static boolean isP2PV2() {
        // Reports true only for manager version 1, and false while no manager is set.
        return SDKVariates.p2PManager != null && SDKVariates.p2PManager.getVersion() == 1;
    }

}
