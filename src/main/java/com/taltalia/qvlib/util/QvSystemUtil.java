package com.taltalia.qvlib.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * System facts and the app's folders. Folder paths end with a separator.
 */
public class QvSystemUtil {

    private QvSystemUtil() {
    }

    /**
     * True on Android 10 (Q) and later.
     */
    public static boolean IsAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The shared storage's root, e.g. "/storage/emulated/0/".
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * The app's private files folder.
     */
    public static String getInternalFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * The app's private cache folder.
     */
    public static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * True for a light colour (perceived brightness of at least half), on which dark text and
     * dark status bar icons are wanted.
     */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }
}
