package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 描述: 屏幕尺寸与方向
 */
public class ScreenUtils {
    /**
     * The decor view's last system UI visibility flags, set by the play pages. While
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION is among them the navigation bar is hidden, and the screen
     * sizes below include its space.
     */
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;

    private ScreenUtils() {
    }

    /**
     * The usable screen width in px in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    /**
     * The usable screen height in px in the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * The screen's shorter side in px, whatever the orientation.
     */
    public static int getScreenShortSideLength(Context context) {
        Point size = getScreenSize(context);
        return Math.min(size.x, size.y);
    }

    /**
     * The screen's longer side in px, whatever the orientation.
     */
    public static int getScreenLongSideLength(Context context) {
        Point size = getScreenSize(context);
        return Math.max(size.x, size.y);
    }

    private static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
            return size;
        }
        Display display = wm.getDefaultDisplay();
        if ((VIRTUAL_NAVIGATION_BAR_STATE & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the user's language is written right to left (Arabic, Hebrew, Persian, ...).
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True when the screen point (x, y), e.g. a touch's raw coordinates, lies inside the view's
     * area on screen. A null or hidden view contains no point.
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }
}
