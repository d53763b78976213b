/*
 * Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport). The real library reports
 * to its own remote hosts, which runs and tests here may not reach, so this plain stand-in only
 * takes the settings App gives it and reports nowhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private static String appId;
    private static boolean debug;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
    }
}
