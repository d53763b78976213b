package com.taltalia.eye.publico.common;

import android.text.TextUtils;

import com.taltalia.eye.BuildConfig;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.publico.entity.QvDevice;

import java.io.File;

/**
 * The app's build-time choices (debug, push provider, supported device kinds and OEM ids) and the
 * addresses of the cloud services. init() runs first in App.onCreate: it takes the addresses from
 * the settings (SpUtil's service ip, port and HS address), so that a run or a test points the app
 * at its own service; the DEFAULT_ values below apply only while a setting is empty.
 */
public class AppConfig {

    /**
     * Default cloud service address and port, used while SpUtil holds none. Loopback: the
     * service stand-in runs on this machine.
     */
    public static final String DEFAULT_QV_SERVER_ADDRESS = "127.0.0.1";
    public static final int DEFAULT_QV_SERVER_PORT = 8080;
    /**
     * Default address of the compatible (HS) platform, used while SpUtil holds none. Non-empty, so
     * the HS compatibility manager is attached at SDK start.
     */
    public static final String DEFAULT_HS_SERVER_ADDRESS = "127.0.0.1";

    /**
     * Debug builds open the database with the plain helper; release builds through
     * SQLCipherHelperImpl.
     */
    public static boolean debug = BuildConfig.DEBUG;

    /**
     * Face screens talk to the test device of FACE_TEST_DEV_* instead of the device picked.
     */
    public static final boolean DEBUG_FACE = BuildConfig.DEBUG_IS_SHOW_FACE;
    public static String FACE_TEST_DEV_IP = "127.0.0.1";
    public static int FACE_TEST_DEV_PORT = 80;
    public static String FACE_TEST_DEV_USER = "admin";
    public static String FACE_TEST_DEV_PASSWORD = "";

    /** Sub-folder of the app's cache for face photos made upright before upload. */
    public static final String FACE_PHOTO_PATH = "face_photo" + File.separator;

    /**
     * Device categories this app can add: 0-4 Wi-Fi (IoT) kinds, 2/12/13 the ones set up by
     * voice or AP, 5/11 recorders, 6-10 cameras.
     */
    public static final int[] APP_DEVICE_CONFIG_SUPPORT = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    /** IoT devices (OEM id A0000) may be added. */
    public static final boolean APP_SUPPORT_IOT = true;
    /** OEM ids of the HS platform's devices that a LAN search lists; {"C0000"} lets all through. */
    public static final String[] HS_OEM_ID_LIST = {"C0000"};

    /** Push provider started at SDK init: AlarmPushManager.PUSH_MODE_FCM (1); 0 is GeTui. */
    public static int PUSH_MODE = 1;

    /** The cloud service; set by init() from the settings, else the defaults. */
    public static String QV_SERVER_ADDRESS = DEFAULT_QV_SERVER_ADDRESS;
    public static int QV_SERVER_PORT = DEFAULT_QV_SERVER_PORT;
    /** The compatible (HS) platform; "" would leave its manager out. */
    public static String HS_SERVER_ADDRESS = DEFAULT_HS_SERVER_ADDRESS;
    /** The compatible (HS) platform's port (its manager's own default unless set). */
    public static int HS_SERVER_PORT = 8888;

    private AppConfig() {
    }

    /** System properties that, when set, are stored as the service settings before they are read. */
    public static final String PROP_SERVICE_IP = "eye.service.ip";
    public static final String PROP_SERVICE_PORT = "eye.service.port";
    public static final String PROP_HS_SERVER_ADDRESS = "eye.hs.address";
    public static final String PROP_HS_SERVER_PORT = "eye.hs.port";
    public static final String PROP_VERSION_IP = "eye.version.ip";
    public static final String PROP_VERSION_PORT = "eye.version.port";

    /**
     * The app version service that App hands to AppVersionManager; set by init() from the
     * eye.version.* system properties, else loopback (a run or test starts its own service).
     */
    public static final String DEFAULT_VERSION_SERVER_ADDRESS = "127.0.0.1";
    public static final int DEFAULT_VERSION_SERVER_PORT = 1443;
    public static String VERSION_SERVER_ADDRESS = DEFAULT_VERSION_SERVER_ADDRESS;
    public static int VERSION_SERVER_PORT = DEFAULT_VERSION_SERVER_PORT;

    /**
     * The folder of the app's update files (VersionUpdate: the version info file and the
     * package); set by init() from the eye.update.url system property, else loopback.
     */
    public static final String PROP_UPDATE_URL = "eye.update.url";
    public static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:" + DEFAULT_VERSION_SERVER_PORT + "/update_Android/";
    public static String UPDATE_URL = DEFAULT_UPDATE_URL;

    /**
     * Reads the service settings. A stored address or port replaces the default; SdkManager later
     * writes QV_SERVER_PORT back as the stored port. A run or test points the app at its own
     * service either by storing SpUtil's service ip and port before the app starts (or before
     * calling init() again), or by setting the eye.service.* system properties, which are stored
     * here first.
     */
    public static void init() {
        debug = BuildConfig.DEBUG;
        SpUtil sp = SpUtil.getInstance();
        String propIp = System.getProperty(PROP_SERVICE_IP);
        if (!TextUtils.isEmpty(propIp)) {
            sp.setAppServiceIp(propIp);
        }
        String propPort = System.getProperty(PROP_SERVICE_PORT);
        if (!TextUtils.isEmpty(propPort)) {
            try {
                int value = Integer.parseInt(propPort.trim());
                if (value > 0) {
                    sp.setAppServicePort(value);
                }
            } catch (NumberFormatException e) {
                // not a port: the stored one stays
            }
        }
        String propHs = System.getProperty(PROP_HS_SERVER_ADDRESS);
        if (!TextUtils.isEmpty(propHs)) {
            sp.setHsServerAddress(propHs);
        }

        String address = sp.getAppServiceIp();
        QV_SERVER_ADDRESS = TextUtils.isEmpty(address) ? DEFAULT_QV_SERVER_ADDRESS : address;
        int port = sp.getAppServicePort();
        QV_SERVER_PORT = port > 0 ? port : DEFAULT_QV_SERVER_PORT;
        String hsAddress = sp.getHsServerAddress();
        HS_SERVER_ADDRESS = TextUtils.isEmpty(hsAddress) ? DEFAULT_HS_SERVER_ADDRESS : hsAddress;
        HS_SERVER_PORT = Integer.getInteger(PROP_HS_SERVER_PORT, HS_SERVER_PORT);
        VERSION_SERVER_ADDRESS = System.getProperty(PROP_VERSION_IP, DEFAULT_VERSION_SERVER_ADDRESS);
        VERSION_SERVER_PORT = Integer.getInteger(PROP_VERSION_PORT, DEFAULT_VERSION_SERVER_PORT);
        UPDATE_URL = System.getProperty(PROP_UPDATE_URL, DEFAULT_UPDATE_URL);
    }

    /**
     * Points a device at the face test device (FACE_TEST_DEV_*), reached over the LAN.
     */
    public static void setFaceTestDevParam(QvDevice qvDevice) {
        if (qvDevice == null) {
            return;
        }
        qvDevice.setIp(FACE_TEST_DEV_IP);
        qvDevice.setPort(FACE_TEST_DEV_PORT);
        qvDevice.setCgiPort(FACE_TEST_DEV_PORT);
        qvDevice.setUsername(FACE_TEST_DEV_USER);
        qvDevice.setPassword(FACE_TEST_DEV_PASSWORD);
        qvDevice.setLanConnect(true);
    }
}
