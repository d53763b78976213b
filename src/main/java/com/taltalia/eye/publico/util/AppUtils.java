/*
 * Reads the app's own package name, version name and version code from the package manager. Both
 * version getters go through getPackageInfo, which turns a null context or an unreadable package
 * into null; the getters then fall back to "" or -1.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taltalia.qvlib.util.LogUtil;

/**
 * 描述: 应用信息(包名、版本名、版本号)
 */
public class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The installed version name, e.g. "5.4.41.4"; "" if the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The installed version code; -1 if the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P the version code is a long; the cast keeps its lower 32 bits, which
            // match the older int versionCode.
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 request no extra sections, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getPackageInfo: " + e.getMessage());
            return null;
        }
    }
}
