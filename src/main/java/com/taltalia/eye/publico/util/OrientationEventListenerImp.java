package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 描述: 横竖屏切换监听
 * <p>
 * The play pages force portrait when back is pressed in landscape. This listener lifts that lock
 * again once the phone is really held upright, so that turning it afterwards rotates the screen
 * as usual. It does nothing while the system's auto-rotate setting is off.
 */
public class OrientationEventListenerImp extends OrientationEventListener {
    /**
     * How far from upright (in degrees) the phone may lean and still count as held upright.
     */
    private static final int PORTRAIT_TOLERANCE = 30;

    private final WeakReference<Activity> activityRef;
    /**
     * The orientation the activity asked for when this listener was made (its manifest value),
     * restored when the lock is lifted.
     */
    private final int defaultOrientation;

    public OrientationEventListenerImp(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        int requested = activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
        // A portrait lock already in place is not taken for the default.
        defaultOrientation = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : requested;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isAutoRotateOn(activity)) {
            return;
        }
        boolean upright = orientation < PORTRAIT_TOLERANCE || orientation > 360 - PORTRAIT_TOLERANCE;
        if (upright && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(defaultOrientation);
        }
    }

    private static boolean isAutoRotateOn(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
