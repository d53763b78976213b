/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar (ImmersionBar 2.x), which no registry serves:
 * only the builder calls that the app makes, applied to the activity's window on init().
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar settings for one activity. Setters only record; init() applies them
 * all to the window. Colours are colour resource ids; 0 leaves a bar's colour as it is.
 */
public class ImmersionBar {

    private Activity activity;
    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean transparentStatus;
    private boolean transparentNavigation;
    private boolean darkFont;
    private float statusBarAlpha;
    private Integer keyboardMode;
    private Boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity);
    }

    /**
     * Both bars transparent, the content drawn under them.
     */
    public ImmersionBar transparentBar() {
        transparentStatus = true;
        transparentNavigation = true;
        statusBarColorRes = 0;
        navigationBarColorRes = 0;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatus = true;
        statusBarColorRes = 0;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        transparentStatus = false;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        transparentNavigation = false;
        return this;
    }

    /**
     * Dark status bar icons (for a light bar). Where the system cannot draw dark icons (before
     * API 23), the bar's colour is darkened by alpha (0..1) instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        statusBarAlpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * A WindowManager.LayoutParams.SOFT_INPUT_* mode for the window.
     */
    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    /**
     * Whether the activity's content keeps clear of the system bars.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparentStatus) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (statusBarColorRes != 0) {
                int color = activity.getResources().getColor(statusBarColorRes);
                if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    color = blend(color, Color.BLACK, statusBarAlpha);
                }
                window.setStatusBarColor(color);
            }
        }
        if (transparentNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (navigationBarColorRes != 0) {
                window.setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        if (keyboardMode != null) {
            window.setSoftInputMode(keyboardMode);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    /**
     * Forgets the activity; later calls do nothing.
     */
    public void destroy() {
        activity = null;
    }

    private static int blend(int color, int with, float ratio) {
        float inv = 1f - ratio;
        int r = (int) (Color.red(color) * inv + Color.red(with) * ratio);
        int g = (int) (Color.green(color) * inv + Color.green(with) * ratio);
        int b = (int) (Color.blue(color) * inv + Color.blue(with) * ratio);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
