package com.taltalia.qvlib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: keeps the application instance for code that has no context, the list of open
 * screens that QvActivity adds itself to and removes itself from, and whether the app is in the
 * foreground. Subclasses hear of screens becoming visible or hidden through onActivityStarted and
 * onActivityStopped.
 */
public class QvBaseApp extends Application {

    private static QvBaseApp instance;
    private static final List<Activity> activityList = new ArrayList<>();

    private int startedCount;

    public static QvBaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                QvBaseApp.this.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0) {
                    startedCount--;
                }
                QvBaseApp.this.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A screen that never went through QvActivity.onDestroy is dropped here too.
                removeActivity(activity);
            }
        });
    }

    /**
     * Called on the main thread when one of the app's screens becomes visible.
     */
    protected void onActivityStarted(Activity activity) {
    }

    /**
     * Called on the main thread when one of the app's screens is no longer visible.
     */
    protected void onActivityStopped(Activity activity) {
    }

    /**
     * True while at least one screen of the app is visible.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Adds a screen once; adding it again keeps the first position.
     */
    public static void addActivity(Activity activity) {
        if (activity == null) return;
        synchronized (activityList) {
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) return;
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    /**
     * A copy of the open screens, oldest first.
     */
    public static List<Activity> getActivityList() {
        synchronized (activityList) {
            return new ArrayList<>(activityList);
        }
    }

    /**
     * The screen added last, or null when none is open.
     */
    public static Activity getTopActivity() {
        synchronized (activityList) {
            return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
        }
    }

    /**
     * Finishes every open screen, newest first, and empties the list.
     */
    public static void finishAllActivity() {
        List<Activity> copy = getActivityList();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (activityList) {
            activityList.clear();
        }
    }

    /**
     * Finishes every open screen of the given class.
     */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
