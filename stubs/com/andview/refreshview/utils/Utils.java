/*
 * Stand-in for com.andview.refreshview.utils.Utils (XRefreshView's helpers), which no registry
 * serves: only the call that the app makes.
 */
package com.andview.refreshview.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utils {

    private Utils() {
    }

    /**
     * The screen's current size in pixels (width, height) as the window manager reports it for the
     * present orientation; the display metrics when there is no window manager.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return size;
    }
}
