package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * 描述: 系统导航栏相关
 */
public class BarUtils {

    private BarUtils() {
    }

    /**
     * True when the display has a navigation bar: the real display is larger than the part that
     * apps may use.
     */
    public static boolean isSupportNavBar() {
        WindowManager wm = (WindowManager) QvBaseApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    /**
     * The navigation bar's height in px from the system dimension; 0 when the system has none.
     */
    public static int getNavBarHeight() {
        Resources res = QvBaseApp.getInstance().getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId != 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
