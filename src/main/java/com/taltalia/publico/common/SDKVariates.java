/*
 * Holds SDK-wide mutable state as static fields: session and connection values, storage paths,
 * audio and push settings, and the P2P and compatibility managers. It also keeps the list of
 * device uids awaiting login, which clearCheckedIpDevUidList prunes against QvVariates' device
 * list. The P2P manager has no default and must be set before getP2PManager is called, while the
 * compatibility manager starts as a QvCompatDefaultManager.
 */
package com.taltalia.publico.common;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.compat.QvCompatDefaultManager;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.openapi.QvVariates;
import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SDKVariates {
    public static Context applicationContext;
    public static String ADDRESS;
    public static int PORT;
    public static String SESSION_ID;
    public static String ACCOUNT_ID;
    public static String THUMBNAIL_PATH = "";
    public static String VIDEO_PATH = "";
    public static String OEM_ID;
    public static String CID;
    public static int CLIENT_TYPE;
    public static int AUTH_VERSION_CODE;

    public static String ALBUM_PATH = "";
    public static String NOTIFY_LANGUAGE;

    public static boolean STATE_AUDIO_AECM;
    public static boolean STATE_AUDIO_AGC;
    public static boolean STATE_AUDIO_NS;

    //更新推送token
    public static String UUID;
    public static int PUSH_TOKEN_TYPE;
    public static String ALARM_CLIENT_ID;
    public static int APP_ID;

    public static Boolean isFilterOemDevice = null;
    /**
     * Package-private so SDKConfig.isP2PV2 can check it for null without going through the
     * throwing getter.
     */
    static QvP2PManager p2PManager;
    private static QvCompatManager compatManager = new QvCompatDefaultManager();
    public static boolean isCompatHsDevice() {
        return compatManager != null && compatManager.isCompat();
    }

    /**
     * Maps the compatibility flag to 1 when it is on and to null otherwise, never to 0.
     */
    public static Integer getCompatHsDeviceInfo() {
        return isCompatHsDevice() ? 1 : null;
    }

    // BEGIN  -------------------------------- 待登录设备列表 start ----------------------------------
    private static volatile List<String> checkedDevUidList = new ArrayList<>();

    /**
     * Recreates an empty list if the field is null, so callers always get a list they can modify.
     */
    public static List<String> getCheckedDevUidList() {
        return checkedDevUidList == null ? checkedDevUidList = new ArrayList<>() : checkedDevUidList;
    }

    public static void clearCheckedDevUidList() {
        getCheckedDevUidList().clear();
    }
    // 清除非局域网登录的uid
    public static void clearCheckedIpDevUidList() {
        List<String> tempUidList = new ArrayList<>();
        List<QvDevice> deviceList = QvVariates.getDeviceList();
        // Keeps only uids with no matching local-mode device. For example, checked [a, b] with
        // device b in local mode leaves [a], and a uid absent from the device list is kept.
        for (String uid : getCheckedDevUidList()) {
            boolean localMode = false;
             for(QvDevice device : deviceList) {
                 if (device.isLocalMode() && uid.equals(device.getUmid())) {
                     localMode = true;
                     break;
                 }
             }
             if (!localMode) {
                tempUidList.add(uid);
             }
        }
        // Clearing and refilling keeps the same list object, so references returned earlier by
        // getCheckedDevUidList stay current. The getter call above has already made the field
        // non-null.
        checkedDevUidList.clear();
        checkedDevUidList.addAll(tempUidList);
    }
    // 局域网登录
    public static boolean localMode;

    public static void removeCheckedDevUid(String uid) {
        // Null or empty uids are ignored; otherwise only the first equal entry is removed.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        getCheckedDevUidList().remove(uid);
    }
    //  END --------------------------------  待登录设备列表  end -----------------------------------

    public static void setP2PManager(QvP2PManager p2PManager) {
        SDKVariates.p2PManager = p2PManager;
    }

    public static QvP2PManager getP2PManager() {
        // Throws NullPointerException with this message when no manager has been set.
        return Objects.requireNonNull(p2PManager, "you need set a p2p manger");
    }

    public static QvCompatManager getCompatManager() {
        return Objects.requireNonNull(compatManager, "you need set a compat manager");
    }

    public static void setCompatManager(QvCompatManager compatManager) {
        SDKVariates.compatManager = compatManager;
    }
}
