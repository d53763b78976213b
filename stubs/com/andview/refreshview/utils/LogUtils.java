/*
 * Stand-in for com.andview.refreshview.utils.LogUtils (XRefreshView's log helper), which no
 * registry serves: only the call that the app makes, written to the Android log.
 */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";

    private LogUtils() {
    }

    /**
     * Logs msg at info level; a null message is logged as "null".
     */
    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
