/*
 * Logs through one private path: every call builds a text (message plus any stack trace), adds a
 * stamped line to a ring of recent lines, and writes to logcat while debug is on or at error level
 * and above. Calls without a tag walk the stack for the caller's class. The ring is shared across
 * threads under its own lock, and getRecentLogs and clearRecentLogs read and empty it.
 */
package com.taltalia.qvlib.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's log. Every line is kept in a ring of the most recent MAX_LINES lines (for problem
 * reports, see QvAppReportHelper), and written to logcat while debug output is on; errors always
 * go to logcat. Without a tag, the calling class's simple name is used.
 */
public class LogUtil {

    /**
     * When the 3001st line is added, the oldest one is dropped.
     */
    public static final int MAX_LINES = 3000;

    /**
     * Starts true, so output goes to logcat until setDebug(false).
     */
    private static volatile boolean debug = true;
    private static final ArrayDeque<String> recent = new ArrayDeque<>();

    private LogUtil() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, callerTag(), msg, null);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, callerTag(), msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, callerTag(), msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, callerTag(), msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, callerTag(), msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    /**
     * Logs the throwable with its stack trace at error level; null is ignored.
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable == null) return;
        log(Log.ERROR, callerTag(), String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * A copy of the kept lines, oldest first.
     */
    public static List<String> getRecentLogs() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }

    public static void clearRecentLogs() {
        synchronized (recent) {
            recent.clear();
        }
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // A null message becomes the text "null".
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        // Kept whatever the debug setting, so reports hold lines that logcat did not show.
        keep(level, tag, text);
        // Log.ERROR and Log.ASSERT pass even with debug off.
        if (debug || level >= Log.ERROR) {
            Log.println(level, tag == null ? "LogUtil" : tag, text);
        }
    }

    private static void keep(int level, String tag, String text) {
        // The letter comes from level minus Log.VERBOSE, clamped to 0..5: WARN (5) gives index 3,
        // "W"; ASSERT (7) gives "A". A new SimpleDateFormat is made per line because the class is
        // not thread-safe.
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, level - Log.VERBOSE)))
                + "/" + tag + ": " + text;
        synchronized (recent) {
            recent.addLast(line);
            while (recent.size() > MAX_LINES) {
                recent.removeFirst();
            }
        }
    }

    private static String callerTag() {
        // The first frame whose class is not LogUtil is the caller; an inner-class name such as
        // Foo$1 is cut back to Foo.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (!cls.equals(LogUtil.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        // Reached only if every frame belongs to LogUtil.
        return "LogUtil";
    }
}
