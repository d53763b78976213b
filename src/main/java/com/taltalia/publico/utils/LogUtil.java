package com.taltalia.publico.utils;

import android.util.Log;

/**
 * The SDK's log. Output goes to customLogger when the app sets one, else to android.util.Log.
 * LogSwitch turns the d/i/v/w output on or off; errors are always written.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "QvSDK";

    /**
     * Set by the app to route the SDK's output into its own log.
     */
    public static CustomLogger customLogger;

    private static volatile boolean isShow = true;

    private LogUtil() {
    }

    public static void LogSwitch(boolean show) {
        isShow = show;
    }

    public static boolean isShow() {
        return isShow;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!isShow) return;
        if (customLogger != null) {
            customLogger.d(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!isShow) return;
        if (customLogger != null) {
            customLogger.i(tag, String.valueOf(msg));
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (!isShow) return;
        if (customLogger != null) {
            customLogger.v(tag, String.valueOf(msg));
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (!isShow) return;
        if (customLogger != null) {
            customLogger.w(tag, String.valueOf(msg));
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (customLogger != null) {
            customLogger.e(tag, String.valueOf(msg));
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (customLogger != null) {
            customLogger.e(tag, String.valueOf(msg), tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * Output of the native layer, passed up with its own tag.
     */
    public static void jniLog(String tag, String content) {
        i(tag, content);
    }

    /**
     * Writes the throwable and its stack trace at error level; null is ignored.
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable == null) return;
        if (customLogger != null) {
            customLogger.e(DEFAULT_TAG, Log.getStackTraceString(throwable));
        } else {
            Log.e(DEFAULT_TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /**
     * Receives all of the SDK's log output once set as customLogger.
     */
    public interface CustomLogger {
        void d(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);
    }
}
