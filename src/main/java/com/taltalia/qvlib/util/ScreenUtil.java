/*
 * Converts between dp and pixels and reports screen size and orientation; every method reads its
 * numbers from the Resources that resources() picks.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Screen sizes and orientation. Without a context, the application's resources are used (the
 * system's when there is no application yet).
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: at density 2.625, 3 dp gives 7.875, so 8 px.
        return Math.round(dp * resources(null).getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * resources(context).getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        // Rounding both ways means dp to px and back may not return the start value.
        return Math.round(px / resources(context).getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return resources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return resources(context).getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        // Both checks are false for an undefined orientation, since each compares with one
        // constant.
        return resources(null).getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return resources(null).getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private static Resources resources(Context context) {
        if (context != null) return context.getResources();
        // The null check covers an app instance not yet set.
        Context app = QvBaseApp.getInstance();
        return app != null ? app.getResources() : Resources.getSystem();
    }
}
